package app.diagram.export.watermark;

import java.awt.Graphics2D;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Paints clipped cells.
 */
class ClippedPainter extends TiledPainter {

    /** Rotated label bounds; the size of a cell. */
    private final Rectangle rotatedBounds;

    /** Label bounds. */
    private final Rectangle bounds;

    /** Label figure */
    private final LabelFigure label;

    /** AWT graphics */
    private final Graphics2D graphics2D;

    /**
     * Initialize object.
     *
     * @param gc graphics to paint on.
     * @param level alpha level
     * @param rotatedBounds rotated label bounds.
     * @param bounds label bounds
     * @param label label figure
     * @param graphics2D AWT graphics.
     */
    ClippedPainter(final Graphics gc, final int level, final Rectangle rotatedBounds, final Rectangle bounds,
            final LabelFigure label, final Graphics2D graphics2D) {
        super(gc, level);
        this.rotatedBounds = rotatedBounds;
        this.bounds = bounds;
        this.label = label;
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
        final var cell = new Rectangle(x, y, this.rotatedBounds.width, this.rotatedBounds.height);
        LabelRenderer.positionTextFor(this.bounds, this.rotatedBounds, cell, this.label, this.graphics2D);
    }
}
