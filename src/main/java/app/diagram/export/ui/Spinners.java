/*
 * Builds a bordered SWT spinner under the parent with the given minimum, maximum and increment;
 * its other settings, such as the value and digits, keep SWT's defaults.
 */
package app.diagram.export.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

/**
 * Creates spinners.
 */
public final class Spinners
{
    private Spinners()
    {
    }

    public static Spinner create(Composite parent, int minimum, int maximum, int increment)
    {
        Spinner spinner = new Spinner(parent, SWT.BORDER);
        spinner.setMinimum(minimum);
        spinner.setMaximum(maximum);
        spinner.setIncrement(increment);
        return spinner;
    }
}
