/*
 * Refreshes the owning ViewerHost each time a check box in its viewer changes state.
 */
package app.ui.viewers;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateForwarder implements ICheckStateListener 
{
	final ViewerHost owner;
	CheckStateForwarder(ViewerHost owner) 
	{
		this.owner = owner;
	}
	
	public void checkStateChanged(CheckStateChangedEvent event) 
	{
		owner.refresh();
	}
}
