package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggle watermark.
 */
class FirstOptionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    FirstOptionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setFirstOption(ExportWatermarkWizardPage.addWatermarkButtonOf(this.owner).getSelection());
        ExportWatermarkWizardPage.refreshErrorStateOf(this.owner);
        ExportWatermarkWizardPage.refreshControlsOf(this.owner);
    }
}
