/*
 * Static factory for the Nebula Opal rounded toolbar and its items, passing the parent and the SWT
 * style straight to their constructors.
 */
package app.diagram.export.widgets;

import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolItem;
import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolbar;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates rounded toolbars and their items.
 */
public final class Toolbars
{
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Toolbars()
    {
    }

    public static RoundedToolbar createToolbar(Composite parent, int style)
    {
        return new RoundedToolbar(parent, style);
    }

    public static RoundedToolItem createItem(RoundedToolbar toolbar, int style)
    {
        return new RoundedToolItem(toolbar, style);
    }
}
