/*
 * Stand-in for GMF's GraphicsToGraphics2DAdaptor (GMF is not served): a Draw2d Graphics that draws on a
 * java.awt.Graphics2D, with the members the export code uses.
 */
package org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.graphics;

import app.diagnostics.ImageConverter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.metafile.GdiFont;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

public class GraphicsToGraphics2DAdaptor extends Graphics {

    /** The drawing state that pushState saves and popState brings back. */
    private static final class State implements Cloneable {
        int transX;
        int transY;
        Rectangle clip;
        Color foreground = ColorConstants.black;
        Color background = ColorConstants.white;
        Font font = Display.getDefault().getSystemFont();
        int lineWidth = 1;
        int lineStyle = LINE_SOLID;
        int alpha = 255;
        int textAntialias = SWT.DEFAULT;
        boolean xorMode;

        State copy() {
            try {
                final State state = (State) clone();
                state.clip = clip.getCopy();
                return state;
            } catch (final CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final Graphics2D graphics2D;
    private State state = new State();
    private final Deque<State> states = new ArrayDeque<>();

    public GraphicsToGraphics2DAdaptor(final Graphics2D graphics2D, final Rectangle clip) {
        this.graphics2D = graphics2D;
        this.state.clip = clip.getCopy();
        checkState();
    }

    public Graphics2D getGraphics2D() {
        return graphics2D;
    }

    protected int getTransX() {
        return state.transX;
    }

    protected int getTransY() {
        return state.transY;
    }

    /** Hands the current colour, font, line, opacity, clip and modes on to the Graphics2D. */
    protected void checkState() {
        graphics2D.setColor(toAwt(state.foreground));
        graphics2D.setFont(toAwt(state.font));
        // Only LINE_DASH and LINE_DOT get a dash pattern here, so LINE_DASHDOT, LINE_DASHDOTDOT
        // and LINE_CUSTOM give a null dash and a solid line, whereas SWT's GC draws each of those
        // styles with its own pattern.
        final float[] dash = state.lineStyle == LINE_DASH ? new float[] { 6, 3 }
                : state.lineStyle == LINE_DOT ? new float[] { 1, 3 } : null;
        graphics2D.setStroke(new BasicStroke(state.lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, dash, 0));
        if (state.xorMode) {
            graphics2D.setXORMode(toAwt(state.background));
        } else {
            graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, state.alpha / 255f));
        }
        graphics2D.setClip(state.clip.x + state.transX, state.clip.y + state.transY, state.clip.width, state.clip.height);
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, state.textAntialias == SWT.ON
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                : state.textAntialias == SWT.OFF ? RenderingHints.VALUE_TEXT_ANTIALIAS_OFF : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    }

    private static java.awt.Color toAwt(final Color color) {
        return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue());
    }

    private static java.awt.Font toAwt(final Font font) {
        final FontData data = font.getFontData()[0];
        final int height = Math.round(data.getHeight() * font.getDevice().getDPI().y / 72f);
        return new GdiFont(height, (data.getStyle() & SWT.ITALIC) != 0, false, false, (data.getStyle() & SWT.BOLD) != 0,
                data.getName(), 0).getFont();
    }

    private int[] translated(final PointList points) {
        final int[] coordinates = points.toIntArray();
        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] += i % 2 == 0 ? state.transX : state.transY;
        }
        return coordinates;
    }

    private void fill(final Runnable painting) {
        checkState();
        graphics2D.setColor(toAwt(state.background));
        painting.run();
        graphics2D.setColor(toAwt(state.foreground));
    }

    @Override
    public void clipRect(final Rectangle rectangle) {
        state.clip.intersect(rectangle);
        checkState();
    }

    @Override
    public void dispose() {
        graphics2D.dispose();
    }

    @Override
    public void drawArc(final int x, final int y, final int width, final int height, final int offset, final int length) {
        checkState();
        graphics2D.drawArc(x + state.transX, y + state.transY, width, height, offset, length);
    }

    @Override
    public void drawFocus(final int x, final int y, final int width, final int height) {
        // This draws an ordinary rectangle in the current foreground colour, line width and line
        // style, unlike SWT's GC.drawFocus, which draws the platform's own focus rectangle.
        drawRectangle(x, y, width, height);
    }

    @Override
    public void drawImage(final Image srcImage, final int x, final int y) {
        checkState();
        graphics2D.drawImage(ImageConverter.convert(srcImage.getImageData()), x + state.transX, y + state.transY, null);
    }

    @Override
    public void drawImage(final Image srcImage, final int x1, final int y1, final int w1, final int h1, final int x2,
            final int y2, final int w2, final int h2) {
        checkState();
        final int x = x2 + state.transX;
        final int y = y2 + state.transY;
        graphics2D.drawImage(ImageConverter.convert(srcImage.getImageData()), x, y, x + w2, y + h2, x1, y1, x1 + w1,
                y1 + h1, null);
    }

    @Override
    public void drawLine(final int x1, final int y1, final int x2, final int y2) {
        checkState();
        graphics2D.drawLine(x1 + state.transX, y1 + state.transY, x2 + state.transX, y2 + state.transY);
    }

    @Override
    public void drawOval(final int x, final int y, final int width, final int height) {
        checkState();
        graphics2D.drawOval(x + state.transX, y + state.transY, width, height);
    }

    @Override
    public void drawPolygon(final PointList points) {
        checkState();
        final int[] xy = translated(points);
        graphics2D.drawPolygon(xs(xy), ys(xy), xy.length / 2);
    }

    @Override
    public void drawPolyline(final PointList points) {
        checkState();
        final int[] xy = translated(points);
        graphics2D.drawPolyline(xs(xy), ys(xy), xy.length / 2);
    }

    private static int[] xs(final int[] xy) {
        final int[] xs = new int[xy.length / 2];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = xy[2 * i];
        }
        return xs;
    }

    private static int[] ys(final int[] xy) {
        final int[] ys = new int[xy.length / 2];
        for (int i = 0; i < ys.length; i++) {
            ys[i] = xy[2 * i + 1];
        }
        return ys;
    }

    @Override
    public void drawRectangle(final int x, final int y, final int width, final int height) {
        checkState();
        graphics2D.drawRect(x + state.transX, y + state.transY, width, height);
    }

    @Override
    public void drawRoundRectangle(final Rectangle r, final int arcWidth, final int arcHeight) {
        checkState();
        graphics2D.drawRoundRect(r.x + state.transX, r.y + state.transY, r.width, r.height, arcWidth, arcHeight);
    }

    /** Draws the string with its top left corner at x, y as Draw2d does. */
    @Override
    public void drawString(final String text, final int x, final int y) {
        checkState();
        graphics2D.drawString(text, x + state.transX, y + state.transY + graphics2D.getFontMetrics().getAscent());
    }

    @Override
    public void drawText(final String text, final int x, final int y) {
        final String[] lines = text.replace("\t", "    ").split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            drawString(lines[i], x, y + i * graphics2D.getFontMetrics().getHeight());
        }
    }

    /**
     * Only the layout's text and its one font reach the Graphics2D, so a set layout width does not
     * wrap the text, styles on text ranges are dropped, and the selection range and colours are
     * ignored; SWT's TextLayout.draw wraps at a set width, paints styled ranges and highlights the
     * selection.
     */
    @Override
    public void drawTextLayout(final TextLayout layout, final int x, final int y, final int selectionStart,
            final int selectionEnd, final Color selectionForeground, final Color selectionBackground) {
        final Font font = state.font;
        setFont(layout.getFont() == null ? font : layout.getFont());
        drawText(layout.getText(), x, y);
        setFont(font);
    }

    @Override
    public void fillArc(final int x, final int y, final int width, final int height, final int offset, final int length) {
        fill(() -> graphics2D.fillArc(x + state.transX, y + state.transY, width, height, offset, length));
    }

    @Override
    public void fillGradient(final int x, final int y, final int width, final int height, final boolean vertical) {
        checkState();
        final int x1 = x + state.transX;
        final int y1 = y + state.transY;
        graphics2D.setPaint(new GradientPaint(x1, y1, toAwt(state.foreground), vertical ? x1 : x1 + width,
                vertical ? y1 + height : y1, toAwt(state.background)));
        graphics2D.fillRect(x1, y1, width, height);
        graphics2D.setColor(toAwt(state.foreground));
    }

    @Override
    public void fillOval(final int x, final int y, final int width, final int height) {
        fill(() -> graphics2D.fillOval(x + state.transX, y + state.transY, width, height));
    }

    @Override
    public void fillPolygon(final PointList points) {
        final int[] xy = translated(points);
        fill(() -> graphics2D.fillPolygon(xs(xy), ys(xy), xy.length / 2));
    }

    @Override
    public void fillRectangle(final int x, final int y, final int width, final int height) {
        fill(() -> graphics2D.fillRect(x + state.transX, y + state.transY, width, height));
    }

    @Override
    public void fillRoundRectangle(final Rectangle r, final int arcWidth, final int arcHeight) {
        fill(() -> graphics2D.fillRoundRect(r.x + state.transX, r.y + state.transY, r.width, r.height, arcWidth,
                arcHeight));
    }

    @Override
    public void fillString(final String text, final int x, final int y) {
        checkState();
        final var metrics = graphics2D.getFontMetrics();
        fillRectangle(x, y, metrics.stringWidth(text), metrics.getHeight());
        drawString(text, x, y);
    }

    @Override
    public void fillText(final String text, final int x, final int y) {
        fillString(text, x, y);
    }

    @Override
    public int getAlpha() {
        return state.alpha;
    }

    @Override
    public Color getBackgroundColor() {
        return state.background;
    }

    @Override
    public Rectangle getClip(final Rectangle rectangle) {
        rectangle.setBounds(state.clip);
        return rectangle;
    }

    @Override
    public Font getFont() {
        return state.font;
    }

    @Override
    public FontMetrics getFontMetrics() {
        final GC gc = new GC(state.font.getDevice());
        try {
            gc.setFont(state.font);
            return gc.getFontMetrics();
        } finally {
            gc.dispose();
        }
    }

    @Override
    public Color getForegroundColor() {
        return state.foreground;
    }

    @Override
    public int getLineStyle() {
        return state.lineStyle;
    }

    @Override
    public int getLineWidth() {
        return state.lineWidth;
    }

    @Override
    public int getTextAntialias() {
        return state.textAntialias;
    }

    @Override
    public boolean getXORMode() {
        return state.xorMode;
    }

    @Override
    public void popState() {
        state = states.pop();
        checkState();
    }

    @Override
    public void pushState() {
        states.push(state.copy());
    }

    @Override
    public void restoreState() {
        state = states.peek().copy();
        checkState();
    }

    @Override
    public void scale(final double amount) {
        graphics2D.scale(amount, amount);
    }

    @Override
    public void setAlpha(final int alpha) {
        state.alpha = alpha;
        checkState();
    }

    @Override
    public void setBackgroundColor(final Color color) {
        state.background = color;
        checkState();
    }

    @Override
    public void setClip(final Rectangle rectangle) {
        state.clip = rectangle.getCopy();
        checkState();
    }

    @Override
    public void setFont(final Font font) {
        state.font = font;
        checkState();
    }

    @Override
    public void setForegroundColor(final Color color) {
        state.foreground = color;
        checkState();
    }

    @Override
    public void setLineStyle(final int style) {
        state.lineStyle = style;
        checkState();
    }

    @Override
    public void setLineWidth(final int width) {
        state.lineWidth = width;
        checkState();
    }

    @Override
    public void setTextAntialias(final int value) {
        state.textAntialias = value;
        checkState();
    }

    @Override
    public void setXORMode(final boolean on) {
        state.xorMode = on;
        checkState();
    }

    @Override
    public void translate(final int dx, final int dy) {
        state.transX += dx;
        state.transY += dy;
        state.clip.translate(-dx, -dy);
    }
}
