package app.diagram.export.watermark;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Paints an image or text repeatedly as tiles.
 */
abstract class TiledPainter {

    /**
     * SVG/AWT graphics
     */
    private final Graphics graphics;
    /**
     * alpha level
     */
    private final int level;

    public TiledPainter(Graphics graphics, int level) {
        this.graphics = graphics;
        this.level = level;
    }


    /**
     * Paints the watermark as tiles across the entire clip area.
     *
     * @param local            Local clipping rectangle provided by the graphics context.
     * @param tilingHorizontal space between the tiled images
     * @param tilingVertical   space between the tiled images
     * @param alignX           the x alignment
     * @param alignY           alignment position
     */
    public void paintTiles(
            final Rectangle local, // the area to paint into
            final int tilingHorizontal,
            final int tilingVertical,
            final int alignX,
            final int alignY) {
        Color c = null;
        var reversed = LabelFigure.isReversed();
        for (int y = local.y + alignY; y < local.y + local.height + alignY; ) {
            if (!reversed) {
                c = pickContrastColor(c);
            }
            for (int x = local.x + alignX; x < local.x + local.width + alignX; ) {
                paintCell(x, y);
                x += tilingHorizontal;
            }
            endRow();
            y += tilingVertical;
        }
    }

    /**
     * Called after finishing all cells in a row.
     */
    protected void endRow() {
        // empty block
    }

    /**
     * Selects an alternating color for the watermark rows.
     *
     * @param c the previous color
     * @return the next alternating color
     */
    protected Color pickContrastColor(Color c) {
        if (level <= 0) {
            return c;
        }
        if (!LabelRenderer.isDarkLevel(level)) {
            return c;
        }
        graphics.setForegroundColor(
                c == ColorConstants.black
                        ? ColorConstants.white
                        : ColorConstants.black);
        return graphics.getForegroundColor();
    }

    /**
     * Draws a single cell at the given coordinates.
     *
     * @param x horizontal drawing position
     * @param y vertical drawing position
     */
    protected abstract void paintCell(int x, int y);

    /**
     * Returns the graphics context used during painting.
     *
     * @return graphics context
     */
    protected Graphics getGraphics() {
        return graphics;
    }


}
