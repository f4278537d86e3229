package app.diagram.export;

import app.diagnostics.ImageCache;

import java.util.stream.Stream;

import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolItem;
import org.eclipse.swt.graphics.Image;

/**
 * Gives tool items their images.
 */
public final class ToolItems
{
    /** Folder of the plug-in that holds the images. */
    private static final String ICONS = "icons/";

    private ToolItems()
    {
    }

    /**
     * Sets the item's images, each a path under the plug-in's icons folder; they are released with the item.
     */
    public static void configure(RoundedToolItem item, String image, String disabledImage, String selectionImage)
    {
        item.setImage(ImageCache.getImage(ICONS + image, false));
        item.setDisabledImage(ImageCache.getImage(ICONS + disabledImage, false));
        item.setSelectionImage(ImageCache.getImage(ICONS + selectionImage, false));
        item.addDisposeListener(event -> Stream.of(item.getImage(), item.getDisabledImage(), item.getSelectionImage())
                .forEach(ImageCache::release));
    }
}
