package app.diagram.export.watermark;

import app.diagnostics.DebugFlags;
import app.diagnostics.ImageConverter;
import app.license.upgrade.LabelContext;
import app.license.upgrade.TextStyle;
import app.printing.AwtPrinterGraphics;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.export.GraphicsSVG;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Renderer for watermark label overlays.
 *
 * <p>This controller handles the logic for drawing the watermark label
 * (which can consist of text, an image, or both) within the bounds of
 * the figure. It supports various alignments, rotations, and tiling.</p>
 */
public class LabelRenderer {

    private final LabelFigure label;

    /**
     * Constructs a renderer for the specified label figure.
     *
     * @param label the label to render
     */
    public LabelRenderer(LabelFigure label) {
        this.label = label;
    }

    /**
     * Renders the label onto the supplied graphics context.
     *
     * @param graphics the graphics provider
     */
    public void paint(GraphicsSupplier graphics) {
        paintLayer(-1, graphics);
    }

    /**
     * Renders the label if it is visible and releases the graphics afterwards.
     *
     * @param level    not used
     * @param graphics the graphics provider
     */
    @Deprecated
    public void paintLayer(
            int level,
            GraphicsSupplier graphics) {
        if (label.isVisible()) {
            paintLabel(graphics.get(), label);
            graphics.release();
        }
    }

    /**
     * Paints the watermark label content.
     *
     * @param g         the graphics context to draw with
     * @param label     the label figure to render
     */
    protected void paintLabel(Graphics g, LabelFigure label) {
        drawContent(g, label);
    }

    /**
     * Paints a specific text instance.
     *
     * @param g     the graphics context
     * @param level the transparency level
     * @param labelContext the text style and content to render
     */
    protected void paintText(
            Graphics g,
            int level,
            LabelContext labelContext) {
        paintIfVisible(g, level, labelContext);
    }

    /**
     * Calculates the visible clipping area in drawing coordinates.
     *
     * @param graphics the current graphics object
     * @return the local clipping rectangle
     */
    protected Rectangle getLocalClip(Graphics graphics) {
        var clip = graphics.getClip(new Rectangle());
        return clip.translate(clip.getLocation().getNegated());
    }

    /**
     * Sets up the graphics context and triggers the low-level label drawing.
     *
     *
     * @param graphics the graphics context to use
     * @param label    the label content to draw
     */
    protected void drawContent(Graphics graphics, LabelFigure label) {
        var textStyle = label.getStyle();
        var clip = getLocalClip(graphics);
        int alpha = label.getAlpha();
        graphics.setFont(textStyle.getFont());
        graphics.setAlpha(alpha * 255 / 100);
        var previousColor = graphics.getForegroundColor();
        graphics.setForegroundColor(label.getStyle().getForeground());
        if (graphics instanceof SvgExportGraphics) {
            ((SvgExportGraphics) graphics).checkState();
        }
        drawLabel(label, clip, graphics);
        graphics.setForegroundColor(previousColor);
    }

    /**
     * The low-level execution of the Graphics2D API to draw the image and text.
     *
     *
     * <p>Handles tiling logic if {@code isTiled()} is true, otherwise positions
     * a single instance of the label based on anchors and offsets.</p>
     *
     * @param label      the label model containing resolved text/image
     * @param local      the current drawing clip area
     * @param graphics   the SVG/AWT graphics context
     */
    protected static void drawLabel(LabelFigure label,
                                    Rectangle local,
                                    Graphics graphics) {
        var graphics2D = toGraphics2D(graphics);
        graphics2D.setColor(toAwtColor(label.getStyle().getForeground()));
        Rectangle bounds = label.resolveBounds(local);
        Rectangle rotatedBounds = rotateBounds(bounds, label.getRotation());
        if (!label.isTiled()) {
            positionText(
                    bounds,
                    rotatedBounds,
                    local,
                    label,
                    graphics2D);
            return;
        }
        // If isTiled()
        int dy = rotatedBounds.height + label.getExtraHeight();
        int dx = rotatedBounds.width + label.getExtraWidth();
        new ClippedPainter(graphics,
                -1,
                rotatedBounds,
                bounds,
                label,
                graphics2D)
                .paintTiles(
                        local,
                        dx,
                        dy,
                        0,
                        0);
    }

    protected LabelFigure getLabel() {
        return label;
    }

    /**
     * Positions the text and image within their bounds.
     *
     * @param bounds        the bounds of the label
     * @param rotatedBounds the bounds of the rotated label
     * @param local         the local clip area
     * @param label         the label model containing resolved anchor/offset
     * @param graphics2D    the SVG/AWT graphics context
     */
    private static void positionText(Rectangle bounds,
                                     Rectangle rotatedBounds,
                                     Rectangle local,
                                     LabelFigure label,
                                     Graphics2D graphics2D) {
        final int padding;
        TextStyle textStyle = label.getStyle();
        TextImage textImage = label.getTextImage();
        final var anchor = textImage.getPosition();
        final Dimension textSize = textStyle.getSize();
        final Dimension size = textImage.getImageSize();
        var isHorizontal = LabelFigure.isHorizontal(
                size,
                textSize,
                anchor);
        if (anchor.isScaled()) {
            padding = textImage.getScale(); // this is the padding
        } else {
            padding = textImage.getPadding();
        }

        final Point textPoint = anchor.startPoint(
                bounds,
                size,
                textSize,
                isHorizontal ? padding : 0);
        final var imgPoint = anchor.endPoint(
                bounds,
                size,
                textSize,
                isHorizontal ? 0 : padding);

        var offset = label.getOffset().computeOffset(
                rotatedBounds,
                local
        );
        textPoint.translate(offset);
        imgPoint.translate(offset);

        Rectangle placedBounds = rotatedBounds.getTranslated(
                offset.width,
                offset.height);
        if (DebugFlags.enabled) {// debug
            graphics2D.drawRect(placedBounds.x, placedBounds.y, placedBounds.width, placedBounds.height);
            graphics2D.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        drawAt(
                textPoint,
                imgPoint,
                centerOf(placedBounds),
                label,
                graphics2D);
    }

    private static Point centerOf(Rectangle r) {
        return r.getCenter();
    }

    private static void drawAt(Point labelCoordinates,
                               Point imageCoordinates,
                               Point center,
                               LabelFigure label,
                               Graphics2D graphics2D) {
        TextStyle textStyle = label.getStyle();
        TextImage textImage = label.getTextImage();
        AffineTransform savedTransform = graphics2D.getTransform();
        AffineTransform rotation = AffineTransform.getRotateInstance(
                label.getRotation(),
                center.x,
                center.y);
        graphics2D.transform(rotation);
        Optional.of(textStyle)
                .filter(TextStyle::isEnabled)
                .ifPresent(text ->
                        graphics2D.drawString(
                                textStyle.getText(),
                                labelCoordinates.x,
                                labelCoordinates.y)
                );
        Optional.of(textImage)
                .map(TextImage::getImage)
                .ifPresent(image ->
                        drawImage(image, imageCoordinates, graphics2D));
        graphics2D.setTransform(savedTransform);
    }

    private static Rectangle rotateBounds(
            Rectangle rectangle,
            double angle) {
        Point center = centerOf(rectangle);

        List<Point> rotated = new ArrayList<>();

        rotated.add(rotatePoint(rectangle.getTopLeft(), center, angle));
        rotated.add(rotatePoint(rectangle.getTopRight(), center, angle));
        rotated.add(rotatePoint(rectangle.getBottomLeft(), center, angle));
        rotated.add(rotatePoint(rectangle.getBottomRight(), center, angle));

        int minY = rotated.stream()
                .map(point -> point.y)
                .mapToInt(x -> x)
                .min()
                .orElse(0);
        int maxY = rotated.stream()
                .map(point -> point.y)
                .mapToInt(x -> x)
                .max()
                .orElse(0);
        int minX = rotated.stream()
                .map(point -> point.x)
                .mapToInt(x -> x)
                .min()
                .orElse(0);
        int maxX = rotated.stream()
                .map(point -> point.x)
                .mapToInt(x -> x)
                .max()
                .orElse(0);


        return new Rectangle(
                minX,
                minY,
                maxX - minX,
                maxY - minY);
    }

    private static Point rotatePoint(
            Point point,
            Point center,
            double angle) {
        double cosTheta = Math.cos(angle);
        double sinTheta = Math.sin(angle);

        int px = point.x;
        int py = point.y;
        int cx = center.x;
        int cy = center.y;

        // Translate point to origin
        int translatedX = px - cx;
        int translatedY = py - cy;

        // Rotate point and translate it back
        int rotatedX = (int) (translatedX * cosTheta - translatedY * sinTheta + cx);
        int rotatedY = (int) (translatedX * sinTheta + translatedY * cosTheta + cy);

        return new Point(rotatedX, rotatedY);
    }

    private static java.awt.Color toAwtColor(Color color) {
        return new java.awt.Color(
                color.getRed(),
                color.getGreen(),
                color.getBlue());

    }

    // --- Painting logic ---
    private static void drawImage(Image img, Point pos, Graphics2D g) {
        g.drawImage(ImageConverter.convert(img.getImageData()), pos.x, pos.y, null);
    }


    private static Graphics2D toGraphics2D(Graphics g) {
        if (g instanceof GraphicsSVG) {
            return ((GraphicsSVG) g).getSVGGraphics2D();
        }
        if (g instanceof SvgExportGraphics) {
            return ((SvgExportGraphics) g).getGraphics2D();
        }
        if (g instanceof AwtPrinterGraphics) {
            return ((AwtPrinterGraphics) g).getGraphics2D();
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Paints a {@link LabelContext} if it is enabled.
     *
     * <p>
     * The text is painted as tiles over the whole clipping area. The horizontal
     * spacing is the width of the text size, the vertical spacing three times
     * the line height of the supplied {@link LabelContext}.
     * </p>
     *
     * <p>
     * Levels below {@code 130} give a more opaque text, higher levels a more
     * transparent one.
     * </p>
     *
     * <p>
     * After rendering, the graphics context will have its foreground color
     * restored to its original state.
     * </p>
     *
     * @param graphics     the graphics context used for drawing
     * @param level        the watermark level influencing transparency
     * @param labelContext the watermark content and style information
     */
    private void paintIfVisible(Graphics graphics,
                                int level,
                                LabelContext labelContext) {


        Optional.of(labelContext)
                .filter(TextStyle::isEnabled)
                .ifPresent(enabledContext -> {
                    final Rectangle clip = graphics.getClip(new Rectangle());
                    final Point zeroPoint = clip.getLocation();
                    clip.translate(zeroPoint.getNegated());

                    graphics.setFont(labelContext.getFont());
                    graphics.setTextAntialias(SWT.ON);

                    applyAlpha(graphics, level);

                    final Color previousColor = graphics.getForegroundColor();
                    graphics.setForegroundColor(ColorConstants.darkBlue);
                    if (graphics instanceof SvgExportGraphics) {
                        ((SvgExportGraphics) graphics).checkState();
                    }
                    final var spacing = labelContext.getSize();
                    int dx = spacing.width;
                    int dy = 3 * labelContext.getLineHeight();
                    var painter = createPainter(enabledContext, graphics, level);

                    painter.paintTiles(
                            clip,
                            dx,
                            dy,
                            zeroPoint.x,
                            zeroPoint.y);
                    graphics.setForegroundColor(previousColor);
                });
    }

    /**
     * Creates the text painter used to render the watermark.
     *
     * @param labelContext the text style to render
     * @param graphics     the graphics used for drawing
     * @param level        the transparency level
     * @return the painter responsible for rendering the text
     */
    protected TiledPainter createPainter(
            LabelContext labelContext,
            Graphics graphics,
            int level) {
        return new TextPainter(
                labelContext,
                graphics,
                level
        );
    }

    /**
     * Applies transparency to the graphics context based on the watermark level.
     * Higher levels result in a more transparent text.
     *
     * @param graphics the graphics used for drawing
     * @param level    the transparency level
     */
    private static void applyAlpha(Graphics graphics, int level) {
        graphics.setAlpha(108);
        if (isDark(level)) {
            graphics.setAlpha(160);
        }
    }

    /**
     * @param level the level
     * @return returns true if a watermark is dark enough
     */
    private static boolean isDark(int level) {
        if (level < 130) {
            return true;
        }
        return false;
    }

    static boolean isDarkLevel(int level) {
        return isDark(level);
    }

    static void positionTextFor(
            Rectangle bounds,
            Rectangle rotatedBounds,
            Rectangle local,
            LabelFigure label,
            Graphics2D graphics2D) {
        positionText(bounds, rotatedBounds, local, label, graphics2D);
    }
}
