/*
 * Keeps the rotation knob's canvas on the same background as its surrounding section. On each
 * paint it compares the two colours, and only when they differ does it set the parent's colour on
 * both the canvas and the knob.
 */
package app.diagram.export.watermark;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Show the rotation knob on the background of the section around it.
 */
class KnobPaintListener implements PaintListener {
    final ExportWatermarkWizardPage owner;
    private final FigureCanvas canvas;
    private final Composite parent;

    KnobPaintListener(final ExportWatermarkWizardPage owner, final FigureCanvas canvas, final Composite parent) {
        this.owner = owner;
        this.canvas = canvas;
        this.parent = parent;
    }

    @Override
    public void paintControl(final PaintEvent event) {
        final var background = this.parent.getBackground();
        // Without this check, every paint would set the colours again even when nothing changed.
        if (!background.equals(this.canvas.getBackground())) {
            this.canvas.setBackground(background);
            ExportWatermarkWizardPage.rotationKnobOf(this.owner).setBackgroundColor(background);
        }
    }
}
