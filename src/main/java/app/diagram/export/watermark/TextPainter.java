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
     * @param source watermark source.
     * @param gc graphics to paint on.
     * @param level alpha level.
     */
    public TextPainter(final LabelContext source, final Graphics gc, final int level) {
        super(gc, level);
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
     * @param xStep horizontal step size.
     * @param yStep vertical step size.
     * @param startX start horizontal position
     * @param startY start vertical position
     */
    @Override
    public void paintTiles(final Rectangle clipBounds, final int xStep, final int yStep, final int startX,
            final int startY) {
        super.paintTiles(clipBounds, xStep, yStep, startX, startY);
    }

}
