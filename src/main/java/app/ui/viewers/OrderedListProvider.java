/*
 * Keeps an ordered list of items for a JFace viewer and reorders it on request. Each move builds a
 * new list and assigns it to items, except moveDown, which reverses items in place around a call
 * to moveUp. The editable flag affects only inputChanged, so it must be set before new input
 * arrives.
 */
package app.ui.viewers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;

public class OrderedListProvider implements MovableListProvider
{
	private List items = new ArrayList();
	
	private boolean editable;
	
	public OrderedListProvider(List sortable)
	{
		this(sortable, null);
	}
	
	/**
	 * A null comparator makes Collections.sort use the items' natural ordering, so they must then
	 * be Comparable.
	 */
	public OrderedListProvider(List items, Comparator comparator)
	{
		List inputList = new ArrayList(items);
		Collections.sort(inputList, comparator);
		this.items.addAll(inputList);
	}
	
	@Override
	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}
	
	@Override
	public Object[] getElements(Object inputElement)
	{
		return items.toArray();
	}

	public void dispose()
	{
	}
	
	/**
	 * Moves the new input to the front in its own order. Reversing it and inserting each item at
	 * index 0 restores that order. For example, items [a,b] and input [b,c] give [b,c,a]. An item
	 * already present has its last old copy removed once inputOpt holds no further copies of it.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		if (newInput == null)
			return;

		List input = new ArrayList((List)newInput);

		// if list is editable then keep only input items already in the list
		if (editable) {
			for (Iterator iter = input.iterator(); iter.hasNext(); ) {
				if (!items.contains(iter.next()))
					iter.remove();
			}
		}
		Collections.reverse(input);
		
		List inputOpt = new ArrayList(input);
		
		// add each item to the items list; keeping an addition record called inputOpt;
		for (Iterator iter = input.iterator(); iter.hasNext(); ) {
			Object newObject = iter.next();
			if (items.contains(newObject)) {
				inputOpt.remove(newObject);
				if (!inputOpt.contains(newObject)) {
					int last = items.lastIndexOf(newObject);
					items.remove(last);
				} 
			}
			items.add(0, newObject);
		}
	}
	
	/**
	 * An item that is not in the list has index -1, so it never blocks a move.
	 */
	@Override
	public boolean canMoveUp(List selected)
	{
		for (Iterator iter = selected.iterator(); iter.hasNext(); ) {
			if (items.indexOf(iter.next()) == 0)
				return false;
		}
		return true;
	}
	
	@Override
	public boolean canMoveDown(List selection)
	{
		List selected = new ArrayList(selection);
		Collections.reverse(selected);

		for (Iterator iter = selected.iterator(); iter.hasNext(); ) {
			Object item = iter.next();
			if (items.indexOf(item) + 1 == items.size())
				return false;
		}

		return true;
	}

	/**
	 * Swaps each selected item with its predecessor in selection order; canMoveUp guarantees that
	 * no item is at index 0.
	 */
	@Override
	public void moveUp(List selected)
	{
		if (!canMoveUp(selected))
			return;
		
		List temp = items;
		for (Iterator iter = selected.iterator(); iter.hasNext(); ) {
			Object element = iter.next();
			temp = swapWithPrevious(element, temp);
		}
		items = temp;
	}
	
	@Override
	public void moveDown(List selected)
	{
		if (!canMoveDown(selected))
			return;
		
		// moving down is moving up in the reversed list
		Collections.reverse(items);
		List reversed = new ArrayList(selected);
		Collections.reverse(reversed);
		moveUp(reversed);
		Collections.reverse(items);
	}
	
	/**
	 * Requires an index of at least 1, because get(index - 1) fails for an absent or first
	 * element. For example, element c in [a,b,c] gives [a] + c + b = [a,c,b].
	 */
	protected List swapWithPrevious(Object pElement, List pList)
	{
		final List temp = new ArrayList();

		final int index = pList.indexOf(pElement);
		if (index > 1)
			// copy all items before item2, if item one is before item2 in the array
			temp.addAll(pList.subList(0, index - 1));

		// append item 2 before item 1 in the array of items
		temp.add(pElement);
		temp.add(pList.get(index - 1));

		// append all items last in the array of items
		if (index < pList.size() - 1)
			temp.addAll(pList.subList(index + 1, pList.size()));
		
		return temp;
	}

	@Override
	public void insertBefore(List selection, Object position)
	{
		items = insertBeforeIn(selection, position, items);
	}
	
	/**
	 * Removes the selection, then inserts each item just before the position. This keeps the
	 * selection's order. If the position is missing, for example because it was itself selected,
	 * each item goes to index 0, so the selection ends up at the front in reverse order.
	 */
	protected List insertBeforeIn(List pSelection, Object pPosition, List pList)
	{
		List result = new ArrayList(pList);
		for (Iterator iter = pSelection.iterator(); iter.hasNext(); ) {
			result.remove(iter.next());
		}
		for (Iterator iter = pSelection.iterator(); iter.hasNext(); ) {
			Object nextElement = iter.next();
			int indexOf = result.indexOf(pPosition);
			result.add(indexOf == -1 ? 0 : indexOf, nextElement);
		}
		return result;
	}
	
	@Override
	public void insertAfter(List selection, Object pPosition)
	{
		items = insertAfterIn(selection, pPosition, items);
	}
	
	/**
	 * Skips over selected items that follow the position. For example, [a,b,c,d] with selection
	 * [b] after a scans past b and inserts before c, giving [a,b,c,d]. A missing position starts
	 * the scan at index 0.
	 */
	protected List insertAfterIn(List pSelection, Object pPosition, List pList)
	{
		int index = pList.indexOf(pPosition);
		// the item to insert before is the next one that is not moved
		while (index + 1 < pList.size() && pSelection.contains(pList.get(index + 1)))
			index++;
		if (index == pList.size() - 1)
			return moveToEndIn(pSelection, pList);
		return insertBeforeIn(pSelection, pList.get(index + 1), pList);
	}

	@Override
	public void moveToEnd(List selection)
	{
		items = moveToEndIn(selection, items);
	}

	/**
	 * removeAll drops every copy of each selected item before the selection is appended in its own
	 * order.
	 */
	protected List moveToEndIn(List pSelection, List pList)
	{
		final List result = new ArrayList(pList);
		result.removeAll(pSelection);
		result.addAll(pSelection);
		return result;
	}
}
