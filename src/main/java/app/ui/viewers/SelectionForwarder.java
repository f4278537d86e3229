/*
 * Refreshes the owning ViewerHost whenever the selection in its viewer changes, whatever the new
 * selection is.
 */
package app.ui.viewers;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionForwarder implements ISelectionChangedListener 
{
	final ViewerHost owner;
	SelectionForwarder(ViewerHost owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) 
	{
		owner.refresh();
	}
}
