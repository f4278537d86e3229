/*
 * Builds SWT spinners in three layers that each fill in one default. The simplest form adds a
 * border style, and the next adds a page increment of 10.
 */
package app.diagram.parts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class SpinnerFactory {
    
    public static final int POSITIVE_LIMIT = 15;
    public static final int NEGATIVE_LIMIT = -15;
    
    /**
     * Example: createSpinner(parent, 0, 100, 5) gives a bordered spinner from 0 to 100 that steps
     * by 5 and pages by 10.
     */
    public static Spinner createSpinner(Composite parent, int minimum, int maximum, int step) {
        return createSpinnerWithIncrement(parent, SWT.BORDER, minimum, maximum, step);
    }
    
    public static Spinner createSpinnerWithIncrement(Composite parent, int style, int minimum, int maximum, int increment) {
        return createSpinnerWithPageIncrement(parent, style, minimum, maximum, increment, 10);
    }
    
    public static Spinner createSpinnerWithPageIncrement(Composite parent, int style, int minimum, int maximum, int increment, int pageIncrement) {
        Spinner spinner = new Spinner(parent, style);
        // The minimum is set before the maximum, and that order is kept for every spinner built
        // here.
        spinner.setMinimum(minimum);
        spinner.setMaximum(maximum);
        spinner.setIncrement(increment);
        spinner.setPageIncrement(pageIncrement);
        return spinner;
    }
    
}
