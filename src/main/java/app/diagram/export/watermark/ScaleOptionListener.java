package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Repeat watermark text and update data.
 */
class ScaleOptionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    ScaleOptionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setRepeat(ExportWatermarkWizardPage.repeatButtonOf(this.owner).getSelection());
        ExportWatermarkWizardPage.refreshTilingOf(this.owner);
        ExportWatermarkWizardPage.setTilingEnabledOf(this.owner,
                ExportWatermarkWizardPage.settingsOf(this.owner).isTilingEnabled());
    }
}
