package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Update opacity value after changing position.
 */
class PositionOptionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    PositionOptionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setPosition(ExportWatermarkWizardPage.fontPanelOf(this.owner).getSelection());
        ExportWatermarkWizardPage.refreshOpacityOf(this.owner);
    }
}
