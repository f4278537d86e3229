/*
 * Extends the JFace structured content provider with an editable switch and operations that check
 * and reorder selected items in its list.
 */
package app.ui.viewers;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider whose items can be reordered.
 */
public interface MovableListProvider extends IStructuredContentProvider
{	
	void setEditable(boolean pEditable);
	
	boolean canMoveUp(List pItems);
	boolean canMoveDown(List pItems);
	void moveUp(List pItems);
	void moveDown(List pItems);
	void insertBefore(List pItems, Object pPosition);
	void insertAfter(List pItems, Object pPosition);
	void moveToEnd(List pItems);
}
