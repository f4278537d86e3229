package app.diagram.export.watermark;

import java.awt.Graphics2D;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Paints clipped cells.
 */
class ClippedPainter extends TiledPainter {

    /** Label bounds */
    private final Rectangle sourceBounds;

    /** Clip cells to. */
    private final Rectangle clipBounds;

    /** Label figure */
    private final LabelFigure state;

    /** SWING graphics */
    private final Graphics2D graphics2D;

    /**
     * Initialize object.
     *
     * @param gc graphics to paint on.
     * @param angle rotation angle
     * @param sourceBounds label bounds.
     * @param clipBounds clip cell bounds
     * @param state label figure
     * @param graphics2D SWING graphics.
     */
    ClippedPainter(final Graphics gc, final int angle, final Rectangle sourceBounds, final Rectangle clipBounds,
            final LabelFigure state, final Graphics2D graphics2D) {
        super(gc, angle);
        this.sourceBounds = sourceBounds;
        this.clipBounds = clipBounds;
        this.state = state;
        this.graphics2D = graphics2D;
    }

    /**
     * Paint a clipped cell.
     *
     * @param x horizontal position.
     * @param y vertical position.
     */
    @Override
    protected void paintCell(final int x, final int y) {
        final var bounds = new Rectangle(x, y, this.sourceBounds.width, this.sourceBounds.height);
        LabelRenderer.positionTextFor(this.clipBounds, this.sourceBounds, bounds, this.state, this.graphics2D);
    }
}
