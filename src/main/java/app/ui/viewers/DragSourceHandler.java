package app.ui.viewers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TableItem;

class DragSourceHandler implements DragSourceListener 
{
	final ViewerHost owner;
	DragSourceHandler(ViewerHost owner) 
	{
		this.owner = owner;
	}
	
	public void dragStart(DragSourceEvent event) 
	{
		// nothing to drag without a selection
		StructuredSelection selection = (StructuredSelection)ViewerHost.getViewer(owner).getSelection();
		if (selection.isEmpty()) {
			event.doit = false;
		}
	}
	
	public void dragSetData(DragSourceEvent event) 
	{
		// this is where the data is set up
		if (SelectionTransfer.getInstance().isSupportedType(event.dataType)) {
			StructuredSelection selection = (StructuredSelection)ViewerHost.getViewer(owner).getSelection();
			List itemData = new ArrayList();

			// collect the data from the viewer
			for (Iterator it = selection.toList().iterator(); it.hasNext(); ) {
				Object item = it.next();
				TableItem[] items = ViewerHost.getViewer(owner).getTable().getItems();
				for( int i = 0, n = items.length; i < n; i++ ) {
					TableItem next = items[i];
					if (item.equals(next.getData()))
						itemData.add(Integer.valueOf(ViewerHost.getViewer(owner).getTable().indexOf(next)));
				}
			}
			
			// set the data in the event as an array of Integers
			event.data = itemData.toArray(new Integer[itemData.size()]);
		}
	}
	
	public void dragFinished(DragSourceEvent event) 
	{
	}
}
