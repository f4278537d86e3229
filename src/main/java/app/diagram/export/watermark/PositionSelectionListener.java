/*
 * Records the chosen position radio button as the watermark's cell index in the settings, one
 * listener per button, each built with its own index.
 */
package app.diagram.export.watermark;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Select radio button.
 */
class PositionSelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;
    /** Radio button index. */
    private final int index;

    PositionSelectionListener(final ExportWatermarkWizardPage owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        final var radioButton = (Button)event.getSource();
        // SWT sends a selection event to the radio being cleared as well as to the one chosen, so
        // only the button now selected writes its index and the cleared one cannot overwrite it.
        if (radioButton.getSelection()) {
            ExportWatermarkWizardPage.settingsOf(this.owner).setPositionIndex(this.index);
        }
    }
}
