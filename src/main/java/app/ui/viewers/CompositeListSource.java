/*
 * Builds a list of items from a parent SWT Composite.
 */
package app.ui.viewers;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

public interface CompositeListSource
{
	List createList(Composite pParent);
}
