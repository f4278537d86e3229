/*
 * Colour button bound to the watermark settings: initialize shows the text colour the settings
 * already hold, and a colour the user picks is written back to their text style.
 */
package app.diagram.export.watermark;

import app.diagram.export.widgets.ColorButton;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * Button that chooses the colour of the watermark text.
 */
public class TextColorButton extends ColorButton
{
    private final WatermarkSettings settings;

    public TextColorButton(Composite parent, WatermarkSettings settings)
    {
        super(parent);
        this.settings = settings;
    }

    @Override
    public void initialize()
    {
        setColor(settings.getTextStyle().getColor(), false);
    }

    @Override
    protected void applyColors(RGB rgb, Color color)
    {
        // Only the Color is kept; save later reads its red, green and blue back from it, so the
        // RGB argument is not needed.
        settings.getTextStyle().setColor(color);
    }
}
