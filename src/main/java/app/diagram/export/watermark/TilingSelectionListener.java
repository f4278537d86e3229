/*
 * Copies the tiling check box state into the watermark settings, then asks the page to rebuild and
 * to refresh its tiling controls.
 */
package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Repeat watermark text and update data.
 */
class TilingSelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;

    TilingSelectionListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        ExportWatermarkWizardPage.settingsOf(this.owner)
                .setTiled(ExportWatermarkWizardPage.tilingButtonOf(this.owner).getSelection());
        // The settings change first, so rebuild and the enablement refresh both run with the new
        // tiled flag already stored; enablement also depends on whether the watermark as a whole
        // is on.
        ExportWatermarkWizardPage.rebuild(this.owner);
        ExportWatermarkWizardPage.refreshTilingEnablement(this.owner,
                ExportWatermarkWizardPage.settingsOf(this.owner).isWatermarkEnabled());
    }
}
