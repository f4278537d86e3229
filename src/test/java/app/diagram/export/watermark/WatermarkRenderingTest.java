package app.diagram.export.watermark;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import app.license.upgrade.TextStyle;

public class WatermarkRenderingTest {

    @Test
    public void anchorsPlaceImageAndTextInTheirBounds() {
        final var bounds = new Rectangle(10, 20, 100, 50);
        final var image = new Dimension(20, 50);
        final var text = new Dimension(72, 12);
        // image left of the text: the text starts after the image and the padding, on its baseline
        assertEquals(new Point(38, 51), LabelAnchor.LEFT_OF_TEXT.startPoint(bounds, image, text, 8));
        assertEquals(new Point(10, 20), LabelAnchor.LEFT_OF_TEXT.endPoint(bounds, image, text, 0));
        assertEquals(new Point(90, 20), LabelAnchor.RIGHT_OF_TEXT_TOP.endPoint(bounds, image, text, 0));
        // image below the text, both right aligned; above: the text ends at the bottom
        assertEquals(new Point(38, 32), LabelAnchor.BELOW_TEXT_RIGHT.startPoint(bounds, image, text, 0));
        assertEquals(new Point(90, 40), LabelAnchor.BELOW_TEXT_RIGHT.endPoint(bounds, image, text, 8));
        assertEquals(new Point(24, 70), LabelAnchor.ABOVE_TEXT.startPoint(bounds, image, text, 0));
        assertEquals(LabelAnchor.ABOVE_TEXT, LabelAnchor.fromKey("unknown"));
        // the nine places of a single watermark
        final var offset = new LabelFigure.Offset(8).computeOffset(new Rectangle(-5, -5, 40, 30), new Rectangle(0, 0, 800, 600));
        assertEquals(new Dimension(765, 575), offset);
    }

    @Test
    public void tilesCoverTheClipWithTheRotatedBounds() throws Exception {
        final var style = new TextStyle("WATERMARK", Display.getCurrent().getSystemFont(), new Color(0, 0, 255));
        final var figure = new LabelFigure(style, new TextImage(null));
        figure.setTiled(true);
        figure.setExtraSize(30, 20);
        final Dimension size = style.getSize();
        assertEquals(tiles(800, size.width + 30) * tiles(600, size.height + 20), texts(figure));
        figure.setRotation(Math.PI / 2);
        assertEquals(tiles(800, size.height + 30) * tiles(600, size.width + 20), texts(figure));
    }

    private static int tiles(final int length, final int step) {
        return (length + step - 1) / step;
    }

    private static int texts(final LabelFigure figure) throws Exception {
        final var out = new StringWriter();
        SvgExportGraphics.writePage(figure, new Rectangle(0, 0, 800, 600), out);
        return out.toString().split("<text").length - 1;
    }
}
