package app.diagram.export.watermark;

import app.diagnostics.ImageConverter;

import java.util.Arrays;
import java.util.Optional;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * SWT image.
 */
public class TextImage implements AutoCloseable {

    /** SWT image path. */
    private String path;

    /** SWT image */
    private Image image;

    /** Visibility */
    private boolean visible = true;

    /** Reload image */
    private boolean dirty = true;

    /** Key for the image position. */
    private String positionKey = LabelAnchor.ABOVE_TEXT.getKey();

    /** Image position. */
    private LabelAnchor position;

    /** Enlarge image. */
    private int scale = 1;

    /** Padding between image and label */
    private int padding = 8;

    /**
     * Initialize image.
     *
     * @param path SWT image path.
     */
    public TextImage(final String path) {
        this.path = path;
    }

    /**
     * Set SWT image path.
     *
     * @param path the image path.
     */
    public void setPath(final String path) {
        this.path = path;
        this.dirty = true;
    }

    /**
     * Return the SWT image path.
     *
     * @return the SWT image path.
     */
    public String getPath() {
        return Optional.ofNullable(this.path).orElse("");
    }

    /**
     * Return the image.
     *
     * @return the image; null if the picture is invisible or not set.
     */
    public Image getImage() {
        if (this.isVisible() && (this.path != null) && (!this.path.trim().isEmpty())) {
            if ((this.image == null) || this.dirty) {
                loadImage();
            }
        } else {
            return null;
        }
        return this.image;
    }

    /**
     * Close this object, dispose the image.
     *
     * @throws Exception the exception.
     */
    @Override
    public void close() throws Exception {
        if (this.image != null) {
            if (!this.image.isDisposed()) {
                this.image.dispose();
            }
        }
    }

    /**
     * Load the image.
     */
    private void loadImage() throws SWTException {
        try {
            BusyIndicator.showWhile(null, () -> {
                final var loader = new ImageLoader();
                final var data = Arrays.stream(Optional.ofNullable(loader.load(this.path)).orElse(new ImageData[] {}))
                        .findFirst().orElse(null);
                final var previous = this.image;
                this.image = Optional.ofNullable(data).map(imageData -> new Image(null, imageData)).orElse(null);
                Optional.ofNullable(previous).ifPresent(Image::dispose);
                this.dirty = this.image == null;
            });
        }
        catch(final Throwable exc) {
            this.dirty = true;
            ImageConverter.report(this.path, exc);
        }
    }

    /**
     * Return the key for the image position.
     *
     * @return the key for the image position.
     */
    public String getPositionKey() {
        return this.positionKey;
    }

    /**
     * Set the key for the image position.
     *
     * @param positionKey for the image position.
     */
    public void setPositionKey(final String positionKey) {
        this.positionKey = positionKey;
        this.position = null;
    }

    /**
     * Return the image position.
     *
     * @return the image position.
     */
    public LabelAnchor getPosition() {
        if (this.position == null) {
            this.position = LabelAnchor.fromKey(getPositionKey());
        }
        return this.position;
    }

    /**
     * Return the scale. Larger numbers make the image larger.
     *
     * @return the scale.
     */
    public int getScale() {
        return this.scale;
    }

    /**
     * Set the scale. Larger numbers make the image larger.
     *
     * @param scale the scale.
     */
    public void setScale(final int scale) {
        this.scale = scale;
    }

    /**
     * Return the padding between image and label
     *
     * @return the padding between image and label
     */
    public int getPadding() {
        return this.padding;
    }

    /**
     * Set the padding between image and label
     *
     * @param padding the padding between image and label
     */
    public void setPadding(final int padding) {
        this.padding = padding;
    }

    /**
     * Return the image size.
     *
     * @return the image size; (0, 0) if no image has been loaded.
     */
    public Dimension getImageSize() {
        return Optional.ofNullable(getImage()).map(Image::getBounds)
                .map(bounds -> new Dimension(bounds.width, bounds.height)).orElse(new Dimension(0, 0));
    }

    /**
     * Return true if the image is visible.
     *
     * @return true if the image is visible.
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Set the image visibility.
     *
     * @param visible true if the image is visible.
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
