package app.widget;

import app.diagnostics.ColorCache;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A button showing a colour; pressing it opens the colour dialog, and the colour chosen there is shown and
 * handed to {@link #applyColors(RGB, Color)}.
 */
public abstract class ColorChooserBase extends Composite {
    private static final int SWATCH_WIDTH = 32;
    private static final int SWATCH_HEIGHT = 14;
    private final SelectionModel model = new SelectionModel();
    private final Button button;
    private Image swatch;
    /** The colour last chosen in the dialog, held from the colour cache until the next choice. */
    private Color chosen;

    protected ColorChooserBase(Composite parent) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        button = new Button(this, SWT.PUSH);
        button.addSelectionListener(new FocusSelectionListener(this));
        addDisposeListener(event -> {
            if (swatch != null) {
                swatch.dispose();
            }
        });
    }

    /**
     * Applies the chosen colour.
     *
     * @param rgb the colour's RGB value.
     * @param color the colour.
     */
    protected abstract void applyColors(RGB rgb, Color color);

    /**
     * Shows the colour, and applies it when notify is set.
     */
    public void setColor(Color color, boolean notify) {
        model.setRgb(color.getRGB());
        paintSwatch();
        if (notify) {
            applyColors(color.getRGB(), color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    private void paintSwatch() {
        Image image = new Image(getDisplay(), SWATCH_WIDTH, SWATCH_HEIGHT);
        GC gc = new GC(image);
        Path path = new DevicePath(model, getDisplay());
        path.addRectangle(0, 0, SWATCH_WIDTH - 1, SWATCH_HEIGHT - 1);
        Color color = ColorCache.getColor(model.getRgb());
        gc.setBackground(color);
        gc.fillPath(path);
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        gc.drawPath(path);
        ColorCache.release(color);
        path.dispose();
        gc.dispose();
        button.setImage(image);
        if (swatch != null) {
            swatch.dispose();
        }
        swatch = image;
    }

    private void chooseColor() {
        ColorDialog dialog = new ColorDialog(getShell());
        dialog.setRGB(model.getRgb());
        RGB rgb = dialog.open();
        if (rgb != null) {
            Color previous = chosen;
            chosen = ColorCache.getColor(rgb);
            setColor(chosen, true);
            if (previous != null) {
                ColorCache.release(previous);
            }
        }
    }

    static Control getFocusControl(ColorChooserBase view) {
        return view.button;
    }

    static void openColorDialog(ColorChooserBase view) {
        view.chooseColor();
    }
}
