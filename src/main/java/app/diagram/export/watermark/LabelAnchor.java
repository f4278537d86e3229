package app.diagram.export.watermark;

import java.util.Arrays;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Where the image of a watermark lies beside its text, and how the two are aligned.
 */
public enum LabelAnchor {

    ABOVE_TEXT("above", PositionConstants.TOP, PositionConstants.CENTER),
    ABOVE_TEXT_LEFT("above.left", PositionConstants.TOP, PositionConstants.LEFT),
    ABOVE_TEXT_RIGHT("above.right", PositionConstants.TOP, PositionConstants.RIGHT),
    BELOW_TEXT("below", PositionConstants.BOTTOM, PositionConstants.CENTER),
    BELOW_TEXT_LEFT("below.left", PositionConstants.BOTTOM, PositionConstants.LEFT),
    BELOW_TEXT_RIGHT("below.right", PositionConstants.BOTTOM, PositionConstants.RIGHT),
    LEFT_OF_TEXT("left", PositionConstants.LEFT, PositionConstants.MIDDLE),
    LEFT_OF_TEXT_TOP("left.top", PositionConstants.LEFT, PositionConstants.TOP),
    LEFT_OF_TEXT_BOTTOM("left.bottom", PositionConstants.LEFT, PositionConstants.BOTTOM),
    RIGHT_OF_TEXT("right", PositionConstants.RIGHT, PositionConstants.MIDDLE),
    RIGHT_OF_TEXT_TOP("right.top", PositionConstants.RIGHT, PositionConstants.TOP),
    RIGHT_OF_TEXT_BOTTOM("right.bottom", PositionConstants.RIGHT, PositionConstants.BOTTOM);

    /** Key of the anchor. */
    private final String key;

    /** Side of the text the image lies on. */
    private final int side;

    /** Alignment of image and text across that side. */
    private final int alignment;

    LabelAnchor(final String key, final int side, final int alignment) {
        this.key = key;
        this.side = side;
        this.alignment = alignment;
    }

    /**
     * Return the key of the anchor.
     *
     * @return the key.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Return the anchor of a key.
     *
     * @param key the key.
     * @return the anchor; {@link #ABOVE_TEXT} for an unknown key.
     */
    public static LabelAnchor fromKey(final String key) {
        return Arrays.stream(values()).filter(anchor -> anchor.key.equals(key)).findFirst().orElse(ABOVE_TEXT);
    }

    /**
     * Return true if the image lies left or right of the text.
     *
     * @return true if the image lies beside the text.
     */
    public boolean isHorizontal() {
        return this.side == PositionConstants.LEFT || this.side == PositionConstants.RIGHT;
    }

    /**
     * Return true if the image is scaled to the text instead of being padded; no anchor is.
     *
     * @return false.
     */
    public boolean isScaled() {
        return false;
    }

    /**
     * Return the start of the text: the left end of its baseline.
     *
     * @param bounds bounds of image and text.
     * @param size image size.
     * @param textSize width of the text and its height above the baseline.
     * @param padding space after an image left of the text.
     * @return the start point of the text.
     */
    public Point startPoint(final Rectangle bounds, final Dimension size, final Dimension textSize, final int padding) {
        if (isHorizontal()) {
            final int x = this.side == PositionConstants.LEFT ? bounds.x + size.width + gap(size.width, padding)
                    : bounds.x;
            return new Point(x, align(bounds.y, bounds.height, textSize.height) + textSize.height);
        }
        final int y = this.side == PositionConstants.TOP ? bounds.bottom() : bounds.y + textSize.height;
        return new Point(align(bounds.x, bounds.width, textSize.width), y);
    }

    /**
     * Return the top left corner of the image.
     *
     * @param bounds bounds of image and text.
     * @param size image size.
     * @param textSize width of the text and its height above the baseline.
     * @param padding space after a text above the image.
     * @return the end point, where the image is drawn.
     */
    public Point endPoint(final Rectangle bounds, final Dimension size, final Dimension textSize, final int padding) {
        if (isHorizontal()) {
            final int x = this.side == PositionConstants.LEFT ? bounds.x : bounds.right() - size.width;
            return new Point(x, align(bounds.y, bounds.height, size.height));
        }
        final int y = this.side == PositionConstants.TOP ? bounds.y
                : bounds.y + textSize.height + gap(textSize.height, padding);
        return new Point(align(bounds.x, bounds.width, size.width), y);
    }

    /** Padding only after something. */
    private static int gap(final int before, final int padding) {
        return before > 0 ? padding : 0;
    }

    /** Start of a length aligned in a span. */
    private int align(final int start, final int span, final int length) {
        switch (this.alignment) {
        case PositionConstants.LEFT:
        case PositionConstants.TOP:
            return start;
        case PositionConstants.RIGHT:
        case PositionConstants.BOTTOM:
            return start + span - length;
        default:
            return start + (span - length) / 2;
        }
    }
}
