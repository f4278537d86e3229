package app.widget;

import org.eclipse.swt.graphics.RGB;

/**
 * The colour selected in a {@link ColorChooserBase}.
 */
public class SelectionModel {
    private RGB rgb = new RGB(0, 0, 0);

    public RGB getRgb() {
        return rgb;
    }

    public void setRgb(RGB rgb) {
        this.rgb = rgb;
    }
}
