package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Enable and disable image widgets.
 */
class PaddingOptionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    PaddingOptionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setUseImage(ExportWatermarkWizardPage.useImageButtonOf(this.owner).getSelection());
        ExportWatermarkWizardPage.refreshImageControlsOf(this.owner);
    }
}
