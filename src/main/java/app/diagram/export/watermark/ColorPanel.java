package app.diagram.export.watermark;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

import app.widget.ColorChooserBase;

/**
 * Select color values.
 */
public class ColorPanel extends ColorChooserBase {

    /** Watermark figure. */
    private final LabelFigure figure;

    /**
     * Initialize panel.
     *
     * @param parent the parent.
     * @param figure the watermark figure.
     */
    public ColorPanel(final Composite parent, final LabelFigure figure) {
        super(parent);
        this.figure = figure;
    }

    /**
     * Apply colors.
     *
     * @param rgb the RGB object.
     * @param color the SWT color object.
     */
    @Override
    protected void applyColors(final RGB rgb, final Color color) {
        this.figure.getStyle().setColor(color);
        this.figure.getStyle().setRgb(rgb);
    }
}
