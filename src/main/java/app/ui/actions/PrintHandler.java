/*
 * Prints one page the size of DiagramEditorPage's page size, carrying only the watermark. It shows
 * the print dialog with an orientation chosen from that size and loads the watermark settings from
 * the export page's dialog settings section. The watermark is kept only when the licence edition
 * is Publisher or a trial. print then scales screen pixels to printer dots, paints the watermark
 * through AWT printer graphics and always disposes the printer. Everything runs inside
 * UiRunner.runSafely, with exceptions rethrown as IllegalStateException.
 */
package app.ui.actions;

import app.base.core.watermark.WatermarkGraphics;
import app.diagram.export.ServiceRegistry;
import app.diagram.export.license.LicenseEdition;
import app.diagram.export.license.LicenseService;
import app.diagram.export.watermark.ExportWatermarkWizardPage;
import app.diagram.export.watermark.GraphicsSupplier;
import app.diagram.export.watermark.LabelFigure;
import app.diagram.export.watermark.LabelRenderer;
import app.diagram.export.watermark.TextImage;
import app.diagram.export.watermark.WatermarkSettings;
import app.diagram.parts.DiagramEditorPage;
import app.printing.AwtPrinterGraphics;
import app.printing.PrinterDialogs;
import app.ui.support.UiRunner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Prints the page with the watermark of the export settings.
 *
 **/
public class PrintHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        Point size = DiagramEditorPage.getPageSize();
        UiRunner.runSafely(() -> {
            PrinterData data = PrinterDialogs.showPrintDialog(shell,
                    () -> size.x > size.y ? PrinterData.LANDSCAPE : PrinterData.PORTRAIT);
            // A null result means the user cancelled the print dialog, and nothing is printed.
            if (data != null) {
                WatermarkSettings settings = new WatermarkSettings();
                settings.load(shell.getDisplay(), ExportWatermarkWizardPage.getDialogSettingsSection());
                // watermarks need the Publisher edition or the running trial, as on the export page
                LicenseEdition edition = ((LicenseService) ServiceRegistry.getInstance().getService(LicenseService.class)).getEdition();
                // The edition can only switch the watermark off, never turn on one that the
                // settings have disabled.
                settings.setWatermarkEnabled(settings.isWatermarkEnabled() && (edition.isPublisher() || edition.isTrial()));
                LabelFigure watermark = LabelFigure.of(settings);
                // The watermark's text image is closed when printing ends or fails.
                try (TextImage image = watermark.getTextImage()) {
                    print(new Printer(data), new Rectangle(0, 0, size.x, size.y), watermark, shell.getText());
                } catch (Exception e) {
                    // Wraps any exception, checked or not, as unchecked so it can leave the
                    // runnable.
                    throw new IllegalStateException(e);
                }
            }
        });
        return null;
    }

    /**
     * Prints a blank page of the given bounds with the watermark painted through AWT graphics.
     */
    private static void print(Printer printer, Rectangle page, LabelFigure watermark, String jobName) {
        try {
            // When the job cannot start, the method returns without a page, and the finally block
            // still disposes the printer.
            if (!printer.startJob(jobName)) {
                return;
            }
            printer.startPage();
            GC gc = new GC(printer);
            SWTGraphics swtGraphics = new SWTGraphics(gc);
            AwtPrinterGraphics graphics = new AwtPrinterGraphics(swtGraphics, printer);
            // the page is in screen pixels
            graphics.scale((double) printer.getDPI().x / Display.getCurrent().getDPI().x);
            // Clips painting to the page bounds.
            graphics.setClip(page);
            WatermarkGraphics watermarkGraphics = graphics.createGraphics(page);
            // The watermark graphics' dispose is passed as a callback to the supplier.
            new LabelRenderer(watermark).paint(GraphicsSupplier.of(graphics, watermarkGraphics::dispose));
            // Disposes the wrappers from the outermost to the GC, all before the page and the job
            // are ended.
            graphics.dispose();
            swtGraphics.dispose();
            gc.dispose();
            printer.endPage();
            printer.endJob();
        } finally {
            // Disposes the printer on every path, including a failed start and an exception while
            // painting.
            printer.dispose();
        }
    }
}
