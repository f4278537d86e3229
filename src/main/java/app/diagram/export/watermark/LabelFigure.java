package app.diagram.export.watermark;

import app.diagnostics.FontCache;
import app.license.upgrade.TextStyle;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;

/**
 * The watermark painted over a page: text and image, opacity, rotation, and either tiles or one place.
 */
public class LabelFigure extends Figure {

    /** Text mode of older exports; not set. */
    private static boolean legacyMode;

    /** Tile rows keep one colour; not set. */
    private static boolean reversed;

    /** Text of the watermark. */
    private final TextStyle style;

    /** Image of the watermark. */
    private final TextImage textImage;

    /** Opacity in percent. */
    private int alpha = 100;

    /** Rotation in radians. */
    private double rotation;

    /** Repeat the watermark over the page. */
    private boolean tiled;

    /** Space between tiles. */
    private int extraWidth;

    private int extraHeight;

    /** Place of a single watermark on the page. */
    private Offset offset = new Offset(4);

    /**
     * Initialize the figure.
     *
     * @param style text of the watermark.
     * @param textImage image of the watermark.
     */
    public LabelFigure(final TextStyle style, final TextImage textImage) {
        this.style = style;
        this.textImage = textImage;
    }

    /**
     * Return the figure that paints the watermark of the settings.
     *
     * @param settings the watermark settings.
     * @return the figure; invisible if the watermark is off.
     */
    public static LabelFigure of(final WatermarkSettings settings) {
        final var textStyle = settings.getTextStyle();
        final var font = textStyle.getFontName() == null ? JFaceResources.getDefaultFont()
                : FontCache.getFont(new FontData(textStyle.getFontName(), textStyle.getFontSize(), SWT.NORMAL));
        final var image = new TextImage(settings.getImage().getPath());
        image.setVisible(settings.isImageEnabled());
        image.setPositionKey(settings.getImage().getAnchor().getKey());
        final var figure = new LabelFigure(new TextStyle(settings.getText(), font, textStyle.getColor()), image);
        figure.setVisible(settings.isWatermarkEnabled());
        figure.setAlpha(settings.getOpacity());
        figure.setRotation(Math.toRadians(settings.getRotation()));
        figure.setTiled(settings.isTiled());
        figure.setExtraSize(settings.getHorizontalSpacing(), settings.getVerticalSpacing());
        figure.setOffset(new Offset(settings.getPositionIndex()));
        return figure;
    }

    public static boolean isLegacyMode() {
        return legacyMode;
    }

    public static boolean isReversed() {
        return reversed;
    }

    /**
     * Return true if image and text lie side by side.
     *
     * @param size image size.
     * @param textSize text size.
     * @param anchor image anchor.
     * @return true if the anchor puts an image beside a text.
     */
    public static boolean isHorizontal(final Dimension size, final Dimension textSize, final LabelAnchor anchor) {
        return anchor.isHorizontal() && !size.isEmpty() && !textSize.isEmpty();
    }

    public TextStyle getStyle() {
        return this.style;
    }

    public TextImage getTextImage() {
        return this.textImage;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    public double getRotation() {
        return this.rotation;
    }

    public void setRotation(final double rotation) {
        this.rotation = rotation;
    }

    public boolean isTiled() {
        return this.tiled;
    }

    public void setTiled(final boolean tiled) {
        this.tiled = tiled;
    }

    public int getExtraWidth() {
        return this.extraWidth;
    }

    public int getExtraHeight() {
        return this.extraHeight;
    }

    public void setExtraSize(final int extraWidth, final int extraHeight) {
        this.extraWidth = extraWidth;
        this.extraHeight = extraHeight;
    }

    public Offset getOffset() {
        return this.offset;
    }

    public void setOffset(final Offset offset) {
        this.offset = offset;
    }

    /**
     * Return the bounds of text and image, unrotated, at the corner of the area.
     *
     * @param local the area painted.
     * @return the bounds of the watermark.
     */
    public Rectangle resolveBounds(final Rectangle local) {
        final Dimension textSize = this.style.getSize();
        final Dimension size = this.textImage.getImageSize();
        final LabelAnchor anchor = this.textImage.getPosition();
        final int gap = size.isEmpty() || textSize.isEmpty() ? 0
                : anchor.isScaled() ? this.textImage.getScale() : this.textImage.getPadding();
        if (isHorizontal(size, textSize, anchor)) {
            return new Rectangle(local.x, local.y, size.width + gap + textSize.width,
                    Math.max(size.height, textSize.height));
        }
        return new Rectangle(local.x, local.y, Math.max(size.width, textSize.width),
                size.height + gap + textSize.height);
    }

    /**
     * Place of the watermark in one of the nine cells of a three by three grid over the page.
     */
    public static class Offset {

        /** Cell index, row by row from the top left. */
        private final int index;

        public Offset(final int index) {
            this.index = index;
        }

        /**
         * Return the move that brings the bounds to the cell's place in the area.
         *
         * @param bounds the (rotated) bounds of the watermark.
         * @param local the area.
         * @return the move.
         */
        public Dimension computeOffset(final Rectangle bounds, final Rectangle local) {
            final int x = local.x + (local.width - bounds.width) * (this.index % 3) / 2;
            final int y = local.y + (local.height - bounds.height) * (this.index / 3) / 2;
            return new Dimension(x - bounds.x, y - bounds.y);
        }
    }
}
