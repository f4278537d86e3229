package app.diagram.export.watermark;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.graphics.GraphicsToGraphics2DAdaptor;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.export.GraphicsSVG;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;

/**
 * Draw2D graphics drawing on AWT graphics for SVG export.
 */
public class SvgExportGraphics extends GraphicsToGraphics2DAdaptor {

    /** Image helper */
    private ImageConverterBase converter;

    /** GMF SVG graphics. */
    private GraphicsSVG svgGraphics;

    /**
     * Initialize object.
     *
     * @param g2 the g2.
     * @param clip the clip bounds.
     */
    public SvgExportGraphics(final Graphics2D g2, final Rectangle clip) {
        super(g2, clip);
        this.converter = new NullImageConverter(null);
    }

    /**
     * Write an SVG document of a blank page with the watermark painted on it.
     *
     * @param watermark the watermark.
     * @param page the page bounds.
     * @param out where the document goes.
     * @throws IOException if the document cannot be written.
     */
    public static void writePage(final LabelFigure watermark, final Rectangle page, final Writer out)
            throws IOException {
        final var svg = new GraphicsSVG(page);
        final var graphics = new SvgExportGraphics(svg.getSVGGraphics2D(), page);
        graphics.setSvgGraphics(svg);
        new LabelRenderer(watermark).paint(GraphicsSupplier.of(graphics, graphics::dispose));
        svg.getSVGGraphics2D().stream(out, true);
    }

    /**
     * Return g2.
     *
     * @return g2.
     */
    @Override
    public Graphics2D getGraphics2D() {
        return super.getGraphics2D();
    }

    /**
     * Return GMF SVG graphics.
     *
     * @return GMF SVG graphics.
     */
    public GraphicsSVG getSvgGraphics() {
        return this.svgGraphics;
    }

    /**
     * Set GMF SVG graphics.
     *
     * @param svgGraphics the GMF SVG graphics.
     */
    public void setSvgGraphics(final GraphicsSVG svgGraphics) {
        this.svgGraphics = svgGraphics;
    }

    /**
     * Fill and draw a rectangle.
     */
    public void drawFillRectangle(final int x, final int y, final int width, final int height) {
        super.fillRectangle(x, y, width, height);
        super.drawRectangle(x, y, width, height);
    }

    /**
     * Check state.
     */
    @Override
    public void checkState() {
        super.checkState();
    }

    /**
     * Set text anti aliasing.
     *
     * @param options flags (1 = on, 0 = off)
     */
    @Override
    public void setTextAntialias(final int options) {
        final boolean legacyMode = LabelFigure.isLegacyMode();
        // In legacy mode only the AWT hint is set for on and off.
        if (options == SWT.ON) {
            getGraphics2D().setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            if (legacyMode) {
                return;
            }
        }
        if (options == SWT.OFF) {
            getGraphics2D().setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            if (legacyMode) {
                return;
            }
        }
        super.setTextAntialias(options);
    }

    /**
     * Draw the image.
     */
    @Override
    public void drawImage(final Image srcImage, final int srcx, final int srcy, final int srcWidth, final int srcHeight,
            final int destx, final int desty, final int destWidth, final int destHeight) {

        final var targetX = destx + getTransX();
        final var targetY = desty + getTransY();
        final var image = convertImage(srcImage);
        checkState();
        getGraphics2D().drawImage(image, targetX, targetY, targetX + destWidth, targetY + destHeight, srcx, srcy,
                srcx + srcWidth, srcy + srcHeight, null);
    }

    /**
     * Draw the image.
     */
    @Override
    public void drawImage(final Image srcImage, final int x, final int y) {

        final var targetX = x + getTransX();
        final var targetY = y + getTransY();

        final var image = convertImage(srcImage);

        checkState();
        getGraphics2D().drawImage(image, new AffineTransform(1.0f, 0f, 0f, 1.0f, targetX, targetY), null);

    }

    /**
     * Draw a text layout.
     * <p>
     * Ignore layouts whose bounds have no width.
     *
     * @param layout text layout.
     * @param x start horizontal position.
     * @param y start vertical position.
     * @param selectionStart start selection.
     * @param selectionEnd end selection.
     * @param selectionForeground foreground color.
     * @param selectionBackground background color.
     */
    @Override
    public void drawTextLayout(final TextLayout layout, final int x, final int y, final int selectionStart, //
            final int selectionEnd, final Color selectionForeground, final Color selectionBackground) {
        if (layout.getBounds().width <= 0) {
            return;
        }
        super.drawTextLayout(layout, x, y, selectionStart, //
                selectionEnd, selectionForeground, selectionBackground);
    }

    /**
     * Convert the image.
     *
     * @param srcImage source image.
     * @return the image.
     */
    private BufferedImage convertImage(final Image srcImage) {
        return this.converter.convert(srcImage);
    }

    /**
     * Close resources.
     */
    @Override
    public void dispose() {
        this.converter.release();
        super.dispose();
    }

}
