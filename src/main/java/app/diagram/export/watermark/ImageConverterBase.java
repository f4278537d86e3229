package app.diagram.export.watermark;

import app.diagnostics.ImageConverter;

import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.Image;

/**
 * Converts SWT images to AWT images for drawing on AWT graphics.
 */
public abstract class ImageConverterBase {

    /** Image given for a missing or disposed image. */
    private final BufferedImage placeholder;

    /**
     * Initialize converter.
     *
     * @param placeholder image given for a missing or disposed image; may be null.
     */
    protected ImageConverterBase(final BufferedImage placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Convert the image.
     *
     * @param image SWT image.
     * @return AWT image.
     */
    public BufferedImage convert(final Image image) {
        if ((image == null) || image.isDisposed()) {
            return this.placeholder;
        }
        return ImageConverter.convert(image.getImageData());
    }

    /**
     * Release what the conversions hold.
     */
    public abstract void release();
}
