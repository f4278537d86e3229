/*
 * Listens to the add-watermark check button. On selection it copies the button's state into the
 * page's watermark setting. Only after that setting is stored are the page validated and its
 * control enablement refreshed.
 */
package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggle watermark.
 */
class AddWatermarkSelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    AddWatermarkSelectionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setWatermarkEnabled(ExportWatermarkWizardPage.addWatermarkButtonOf(this.owner).getSelection());
        ExportWatermarkWizardPage.validate(this.owner);
        ExportWatermarkWizardPage.refreshEnablement(this.owner);
    }
}
