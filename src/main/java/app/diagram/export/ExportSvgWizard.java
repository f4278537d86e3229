package app.diagram.export;

import app.diagram.export.watermark.ExportWatermarkWizardPage;
import app.diagram.export.watermark.ExportWizardPage;
import app.diagram.export.watermark.LabelFigure;
import app.diagram.export.watermark.SvgExportGraphics;
import app.diagram.export.watermark.TextImage;
import app.diagram.parts.DiagramEditorPage;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Wizard that exports a diagram as SVG; its pages keep their settings when it finishes.
 */
public class ExportSvgWizard extends Wizard
{
    @Override
    public void addPages()
    {
        addPage(new ExportWatermarkWizardPage(false));
    }

    @Override
    public boolean performFinish()
    {
        String file = chooseFile();
        if (file == null)
        {
            return false;
        }
        Arrays.stream(getPages()).filter(ExportWizardPage.class::isInstance).map(ExportWizardPage.class::cast)
                .forEach(ExportWizardPage::saveSettings);
        // the page, blank where the diagram would be, with the watermark painted on it
        Point size = DiagramEditorPage.getPageSize();
        LabelFigure watermark = LabelFigure
                .of(((ExportWatermarkWizardPage) getPage(ExportWatermarkWizardPage.PAGE_NAME)).getSettings());
        try (TextImage image = watermark.getTextImage(); Writer out = Files.newBufferedWriter(Path.of(file)))
        {
            SvgExportGraphics.writePage(watermark, new Rectangle(0, 0, size.x, size.y), out);
        }
        catch (Exception e)
        {
            MessageDialog.openError(getShell(), getWindowTitle(), e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * @return the SVG file the user chooses to write; null if none is chosen
     */
    protected String chooseFile()
    {
        FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String[] { "*.svg" });
        dialog.setOverwrite(true);
        return dialog.open();
    }
}
