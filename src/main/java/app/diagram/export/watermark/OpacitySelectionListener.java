/*
 * Copies the page's opacity scale selection into its watermark settings each time the scale moves,
 * then has the page refresh its opacity label so the shown value follows the stored one.
 */
package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Update opacity value after changing position.
 */
class OpacitySelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    OpacitySelectionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        // The scale's whole-number selection is stored as it is, and the settings read it as a
        // percent.
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setOpacity(ExportWatermarkWizardPage.opacityScaleOf(this.owner).getSelection());
        ExportWatermarkWizardPage.refreshOpacityLabel(this.owner);
    }
}
