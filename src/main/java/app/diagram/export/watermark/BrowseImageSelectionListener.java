/*
 * Listens to the browse button. It asks the user for an image file and puts the chosen path into
 * the path field, or keeps the old text when nothing is chosen. It then mirrors the field as its
 * tooltip and stores it as the watermark image path.
 */
package app.diagram.export.watermark;

import app.diagnostics.ImageConverter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Set the image path text from the shell's choice, keeping the current text if there is none.
 */
class BrowseImageSelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    BrowseImageSelectionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        // The text is read before the dialog opens, so a cancelled choice (null) leaves the field
        // as it was.
        final var current = ExportWatermarkWizardPage.imagePathTextOf(this.owner).getText();
        final var selected = ImageConverter.chooseImageFile(this.owner.getShell());
        ExportWatermarkWizardPage.imagePathTextOf(this.owner).setText(selected == null ? current : selected);
        ExportWatermarkWizardPage.imagePathTextOf(this.owner)
                .setToolTipText(ExportWatermarkWizardPage.imagePathTextOf(this.owner).getText());
        ExportWatermarkWizardPage.settingsOf(this.owner).getImage()
                .setPath(ExportWatermarkWizardPage.imagePathTextOf(this.owner).getText());
    }
}
