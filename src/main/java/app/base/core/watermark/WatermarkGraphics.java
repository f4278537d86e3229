package app.base.core.watermark;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * AWT graphics for a page printed through Draw2d: what is drawn on {@link #getGraphics2D()} goes, in the page's
 * coordinates, to an image that {@link #dispose()} draws on the page.
 */
public class WatermarkGraphics {

    private final Graphics target;
    private final Rectangle bounds;
    private final BufferedImage image;
    private final Graphics2D graphics2D;

    /**
     * @param target the page
     * @param bounds the area of the page drawn on
     */
    public WatermarkGraphics(Graphics target, Rectangle bounds) {
        this.target = target;
        this.bounds = bounds.getCopy();
        this.image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        this.graphics2D = image.createGraphics();
        graphics2D.translate(-bounds.x, -bounds.y);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Graphics2D getGraphics2D() {
        return graphics2D;
    }

    /**
     * Draws what was drawn on the page, with the page's current opacity, and frees the drawing.
     */
    public void dispose() {
        graphics2D.dispose();
        final ImageData data = new ImageData(bounds.width, bounds.height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        data.alphaData = new byte[bounds.width * bounds.height];
        for (int y = 0; y < bounds.height; y++) {
            for (int x = 0; x < bounds.width; x++) {
                final int argb = image.getRGB(x, y);
                data.setPixel(x, y, argb & 0xFFFFFF);
                data.alphaData[y * bounds.width + x] = (byte) (argb >>> 24);
            }
        }
        final Image drawing = new Image(Display.getCurrent(), data);
        target.drawImage(drawing, bounds.x, bounds.y);
        drawing.dispose();
    }
}
