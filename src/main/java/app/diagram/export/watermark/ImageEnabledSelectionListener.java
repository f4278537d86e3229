/*
 * Listens to the image check button. It stores the button's selection as the image-enabled
 * setting, then has the page refresh its image controls after that setting has changed.
 */
package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Enable and disable image widgets.
 */
class ImageEnabledSelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    ImageEnabledSelectionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setImageEnabled(ExportWatermarkWizardPage.imageEnabledButtonOf(this.owner).getSelection());
        ExportWatermarkWizardPage.refreshImageControls(this.owner);
    }
}
