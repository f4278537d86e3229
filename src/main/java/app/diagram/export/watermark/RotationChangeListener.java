/*
 * Stores the knob's value in the watermark settings each time the user turns it; the settings hold
 * it in degrees, and LabelFigure.of converts it to radians.
 */
package app.diagram.export.watermark;

import org.eclipse.nebula.visualization.widgets.datadefinition.IManualValueChangeListener;

/**
 * Keep the rotation that the user turned the knob to.
 */
class RotationChangeListener implements IManualValueChangeListener {
    final ExportWatermarkWizardPage owner;

    RotationChangeListener(final ExportWatermarkWizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void manualValueChanged(final double newValue) {
        ExportWatermarkWizardPage.settingsOf(this.owner).setRotation(newValue);
    }
}
