package app.diagram.export.watermark;

import java.awt.image.BufferedImage;

/**
 * Converter that converts each image anew and holds nothing.
 */
public class NullImageConverter extends ImageConverterBase {

    /**
     * Initialize converter.
     *
     * @param placeholder image given for a missing or disposed image; may be null.
     */
    public NullImageConverter(final BufferedImage placeholder) {
        super(placeholder);
    }

    /**
     * Nothing to release.
     */
    @Override
    public void release() {
        // empty block
    }
}
