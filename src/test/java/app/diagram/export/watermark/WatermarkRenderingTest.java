/*
 * Tests the SVG export's watermark, from the wizard settings down to the drawn output. The export
 * tests drive a real wizard dialog through a shell-open hook and read back the written file. The
 * other tests call the anchor, figure and graphics classes directly. The watermark settings live
 * in one shared dialog settings section, so a test that changes them resets what later tests rely
 * on.
 */
package app.diagram.export.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.export.GraphicsSVG;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import app.base.core.watermark.WatermarkGraphics;
import app.diagnostics.CommonMessages;
import app.diagram.export.ExportSvgWizard;
import app.diagram.parts.DiagramEditorPage;
import app.license.upgrade.TextStyle;
import app.test.TestSupport;

public class WatermarkRenderingTest {

    /**
     * The hook is registered before opening because open blocks until the dialog closes. The hook
     * presses the default button, the overridden file choice sends the output to the given file,
     * and that file's text is returned.
     */
    private static String export(final File file) throws Exception {
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof WizardDialog,
                shell -> shell.getDefaultButton().notifyListeners(SWT.Selection, new Event()));
        new WizardDialog(null, new ExportSvgWizard() {
            @Override
            protected String chooseFile() {
                return file.getPath();
            }
        }).open();
        return Files.readString(file.toPath());
    }

    @Test
    public void finishingTheExportWritesThePageWithTheWatermark() throws Exception {
        final File png = File.createTempFile("watermark", ".png");
        final var loader = new ImageLoader();
        // A 16 by 8 direct-colour image is enough for a loadable PNG to use as the watermark
        // image.
        loader.data = new ImageData[] { new ImageData(16, 8, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) };
        loader.save(png.getPath(), SWT.IMAGE_PNG);
        // The wizard page reads these keys from this section, so they set up the export without
        // touching the page's controls.
        final var section = ExportWatermarkWizardPage.getDialogSettingsSection();
        section.put("enabled", true);
        section.put("text", "CONFIDENTIAL");
        section.put("rotation", 45.0);
        section.put("opacity", 40);
        section.put("imageEnabled", true);
        section.put("imagePath", png.getPath());
        final File file = File.createTempFile("page", ".svg");
        String svg = export(file);
        final var size = DiagramEditorPage.getPageSize();
        assertTrue(svg.contains("width=\"" + size.x + "\" height=\"" + size.y + "\""));
        // A rotation of 45 puts cosine and sine 0.7071 into the matrix, and an opacity of 40 is
        // written as 0.4 on the text inside that transform.
        assertTrue(svg.matches("(?s).*transform=\"matrix\\(0\\.7071,0\\.7071,-0\\.7071,0\\.7071,[^>]*><text [^>]*opacity:0\\.4;[^>]*>CONFIDENTIAL</text.*"));
        assertTrue(svg.contains("<image ") && svg.contains("data:image/png;base64,"));
        // Turning the watermark off and exporting over the same file must drop both the text and
        // the image.
        section.put("enabled", false);
        svg = export(file);
        assertTrue(!svg.contains("<text") && !svg.contains("<image"));
    }

    @Test
    public void anImageThatCannotBeLoadedIsReportedOnce() throws Exception {
        final File bad = File.createTempFile("notanimage", ".png");
        Files.writeString(bad.toPath(), "not an image");
        final var section = ExportWatermarkWizardPage.getDialogSettingsSection();
        section.put("enabled", true);
        // Tiling makes the image be drawn many times, which is what gives the check for a single
        // report its point.
        section.put("tiled", true);
        section.put("imageEnabled", true);
        section.put("imagePath", bad.getPath());
        final Display display = Display.getCurrent();
        // A one-element array lets the anonymous runnable keep a count, since it can only use
        // effectively final locals.
        final int[] dialogs = new int[1];
        // Polls every 50 ms for the load-error dialog, counting and closing each one so the export
        // is not left waiting, then schedules itself again.
        final Runnable closer = new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells())
                    if (shell.isVisible() && CommonMessages.ImageUtil_imageLoadErrorTitle.equals(shell.getText())) {
                        dialogs[0]++;
                        shell.close();
                    }
                display.timerExec(50, this);
            }
        };
        display.timerExec(50, closer);
        try {
            export(File.createTempFile("page", ".svg"));
        } finally {
            // A negative delay cancels the pending run. The settings are switched off so the bad
            // image does not reach later exports.
            display.timerExec(-1, closer);
            section.put("enabled", false);
            section.put("tiled", false);
            section.put("imageEnabled", false);
        }
        assertEquals(1, dialogs[0]);
        final String entry = CommonMessages.ImageUtil_couldNotLoadImageErrorMessage + ' ' + bad.getPath();
        // The workspace log must hold the message with the file path exactly once, which is
        // checked by its first and last index being equal.
        final String log = Files.readString(Path.of(Platform.getInstanceLocation().getURL().toURI()).resolve(".metadata/.log"));
        assertTrue(log.contains(entry) && log.indexOf(entry) == log.lastIndexOf(entry));
    }

    @Test
    public void anAbandonedExportKeepsTheSavedChoices() {
        final var section = ExportWatermarkWizardPage.getDialogSettingsSection();
        section.put("text", "KEPT");
        // The text is typed into the page's settings and Finish is pressed, but the file choice
        // below returns null, so nothing is exported. The dialog is then closed in case it stayed
        // open.
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof WizardDialog, shell -> {
            final var dialog = (WizardDialog) shell.getData();
            ((ExportWatermarkWizardPage) dialog.getCurrentPage()).getSettings().setText("TYPED");
            shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
            dialog.close();
        });
        new WizardDialog(null, new ExportSvgWizard() {
            @Override
            protected String chooseFile() {
                return null;
            }
        }).open();
        // Abandoning the export must not save the typed text, so the section still holds what was
        // stored before.
        assertEquals("KEPT", section.get("text"));
    }

    @Test
    public void anchorsPlaceImageAndTextInTheirBounds() {
        final var bounds = new Rectangle(10, 20, 100, 50);
        final var image = new Dimension(20, 50);
        final var text = new Dimension(72, 12);
        // image left of the text: the text starts after the image and the padding, on its baseline
        assertEquals(new Point(38, 51), LabelAnchor.LEFT_OF_TEXT.startPoint(bounds, image, text, 8));
        assertEquals(new Point(10, 20), LabelAnchor.LEFT_OF_TEXT.endPoint(bounds, image, text, 0));
        // 90 is the right edge 110 less the image width 20, at the top edge 20.
        assertEquals(new Point(90, 20), LabelAnchor.RIGHT_OF_TEXT_TOP.endPoint(bounds, image, text, 0));
        // image below the text, both right aligned; above: the text ends at the bottom
        assertEquals(new Point(38, 32), LabelAnchor.BELOW_TEXT_RIGHT.startPoint(bounds, image, text, 0));
        // The image ends at x 90 (110 − 20) and y 40, which is the top 20 plus the text height 12
        // plus the padding 8.
        assertEquals(new Point(90, 40), LabelAnchor.BELOW_TEXT_RIGHT.endPoint(bounds, image, text, 8));
        // 24 centres the text as 10 + (100 − 72) / 2, and 70 is the bottom edge, 20 + 50.
        assertEquals(new Point(24, 70), LabelAnchor.ABOVE_TEXT.startPoint(bounds, image, text, 0));
        // An unknown key falls back to ABOVE_TEXT instead of failing.
        assertEquals(LabelAnchor.ABOVE_TEXT, LabelAnchor.fromKey("unknown"));
        // the nine places of a single watermark
        final var offset = new LabelFigure.Offset(8).computeOffset(new Rectangle(-5, -5, 40, 30), new Rectangle(0, 0, 800, 600));
        // 765 equals 800 − 40 + 5, and 575 equals 600 − 30 + 5.
        assertEquals(new Dimension(765, 575), offset);
    }

    @Test
    public void tilesCoverTheClipWithTheRotatedBounds() throws Exception {
        final var style = new TextStyle("WATERMARK", Display.getCurrent().getSystemFont(), new Color(0, 0, 255));
        final var figure = new LabelFigure(style, new TextImage(null));
        figure.setTiled(true);
        // The expected counts step each tile by the text size plus this extra size, rounded up
        // over the 800 by 600 clip. For example, a 100 by 20 text would give 7 × 15 = 105 texts.
        figure.setExtraSize(30, 20);
        final Dimension size = style.getSize();
        assertEquals(tiles(800, size.width + 30) * tiles(600, size.height + 20), texts(figure));
        // A quarter turn swaps the rotated bounds' width and height, so columns now step by the
        // text height and rows by the text width.
        figure.setRotation(Math.PI / 2);
        assertEquals(tiles(800, size.height + 30) * tiles(600, size.width + 20), texts(figure));
    }

    @Test
    public void drawingKeepsTheTransformAndOriginOfTheGraphics() throws Exception {
        // a page scaled by 2: the rotated watermark is scaled too
        final var figure = new LabelFigure(new TextStyle("WATERMARK", Display.getCurrent().getSystemFont(), new Color(0, 0, 255)),
                new TextImage(null));
        figure.setRotation(Math.PI / 2);
        final var page = new Rectangle(0, 0, 800, 600);
        final var svg = new GraphicsSVG(page);
        final var graphics = new SvgExportGraphics(svg.getSVGGraphics2D(), page);
        // Scaling before the paint checks that the rotation is added to the current transform
        // rather than replacing it, so the output reads scale(2,2) followed by the quarter-turn
        // matrix.
        graphics.scale(2);
        new LabelRenderer(figure).paint(GraphicsSupplier.of(graphics, graphics::dispose));
        final var out = new StringWriter();
        svg.getSVGGraphics2D().stream(out, true);
        assertTrue(out.toString(), out.toString().contains("transform=\"scale(2,2) matrix(0,1,-1,0,"));
        // an area away from the page's origin: what is drawn in page coordinates lands there on the page
        final Image printed = new Image(Display.getCurrent(), 300, 200);
        final GC gc = new GC(printed);
        final SWTGraphics target = new SWTGraphics(gc);
        // The area starts at (100, 50) on the image, and the square is drawn at page coordinates
        // (120, 70). Pixel (125, 75) being red shows the square was not shifted by the area's
        // origin.
        final var area = new WatermarkGraphics(target, new Rectangle(100, 50, 100, 100));
        area.getGraphics2D().setColor(java.awt.Color.RED);
        area.getGraphics2D().fillRect(120, 70, 10, 10);
        // Disposes in the reverse order of creation before the image data are read.
        area.dispose();
        target.dispose();
        gc.dispose();
        final ImageData data = printed.getImageData();
        printed.dispose();
        assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(125, 75)));
    }

    private static int tiles(final int length, final int step) {
        // Ceiling division: a length of 800 with a step of 130 gives 929 / 130 = 7 tiles, the last
        // one partly outside.
        return (length + step - 1) / step;
    }

    /**
     * Writes the figure as an 800 by 600 SVG page and counts the text elements by splitting on
     * their opening tag.
     */
    private static int texts(final LabelFigure figure) throws Exception {
        final var out = new StringWriter();
        SvgExportGraphics.writePage(figure, new Rectangle(0, 0, 800, 600), out);
        return out.toString().split("<text").length - 1;
    }
}
