package app.diagram.export.widgets;

import app.widget.ColorChooserBase;

import org.eclipse.swt.widgets.Composite;

/**
 * A colour chooser button of the export pages, showing the colour of the setting it edits.
 */
public abstract class ColorButton extends ColorChooserBase
{
    protected ColorButton(Composite parent)
    {
        super(parent);
    }

    /**
     * Shows the colour of the edited setting, without applying it.
     */
    public abstract void initialize();
}
