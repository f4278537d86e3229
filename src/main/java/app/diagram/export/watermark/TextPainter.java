package app.diagram.export.watermark;

import app.license.upgrade.LabelContext;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Paint watermark text.
 */
public class TextPainter extends TiledPainter {

    /** Watermark source. */
    private final LabelContext source;

    /**
     * Initialize text painter.
     *
     * @param source wartermark source.
     * @param gc graphics to paint on.
     * @param angle rotation angle.
     */
    public TextPainter(final LabelContext source, final Graphics gc, final int angle) {
        super(gc, angle);
        this.source = source;
    }

    /**
     * Paint a text.
     *
     * @param x horizontal position.
     * @param y vertical position.
     */
    @Override
    protected void paintCell(final int x, final int y) {
        getGraphics().drawString(this.source.getText(), x, y);
    }

    /**
     * Update the logic after paint a row.
     */
    @Override
    protected void endRow() {
        this.source.update();
    }

    /**
     * Paint tiles.
     *
     * @param clipBounds cell bounds.
     * @param startX start horizontal position
     * @param startY start vertical position
     * @param xStep horizontal step size.
     * @param yStep vertical step size.
     */
    @Override
    public void paintTiles(final Rectangle clipBounds, final int startX, final int startY, final int xStep,
            final int yStep) {
        super.paintTiles(clipBounds, startX, startY, xStep, yStep);
    }

}
