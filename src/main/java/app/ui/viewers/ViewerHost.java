package app.ui.viewers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import app.diagnostics.CommonMessages;

/**
 * The item selection widget: a checkbox table of the items of a {@link MovableListProvider}, buttons
 * that check all or none and move the selected items (which can also be dragged), and a message while
 * nothing is checked. Each change is told to a {@link SelectionHandler} under the host's name.
 */
public class ViewerHost
{
	private final String name;
	private final MovableListProvider provider;
	private final CompositeListSource source;
	private final SelectionHandler handler;
	private CheckboxTableViewer viewer;
	private Button topButton;
	private Button upButton;
	private Button downButton;
	private Button endButton;
	private Label message;
	
	public ViewerHost(String name, MovableListProvider provider, CompositeListSource source, SelectionHandler handler)
	{
		this.name = name;
		this.provider = provider;
		this.source = source;
		this.handler = handler;
	}
	
	public static CheckboxTableViewer getViewer(ViewerHost host)
	{
		return host.viewer;
	}
	
	/**
	 * Creates the widget in the parent; the source gives the viewer's input.
	 */
	public Control createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		viewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(source.createList(composite));
		viewer.addCheckStateListener(new CheckStateForwarder(this));
		viewer.addSelectionChangedListener(new SelectionForwarder(this));
		Transfer[] transfers = new Transfer[] { SelectionTransfer.getInstance() };
		viewer.addDragSupport(DND.DROP_MOVE, transfers, new DragSourceHandler(this));
		viewer.addDropSupport(DND.DROP_MOVE, transfers, new DropHandler(viewer));
		
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		buttons.setLayout(new GridLayout(1, true));
		createButton(buttons, CommonMessages.ItemSelectionWidgetBuilder_buttonSelectAll, () -> viewer.setAllChecked(true));
		createButton(buttons, CommonMessages.ItemSelectionWidgetBuilder_buttonDeselectAll, () -> viewer.setAllChecked(false));
		// while the selection can move up the first item is not selected
		topButton = createButton(buttons, CommonMessages.ItemSelectionWidgetBuilder_buttonTop, () -> provider.insertBefore(getSelected(), viewer.getElementAt(0)));
		upButton = createButton(buttons, CommonMessages.ItemSelectionWidgetBuilder_buttonUp, () -> provider.moveUp(getSelected()));
		downButton = createButton(buttons, CommonMessages.ItemSelectionWidgetBuilder_buttonDown, () -> provider.moveDown(getSelected()));
		endButton = createButton(buttons, CommonMessages.ItemSelectionWidgetBuilder_buttonEnd, () -> provider.moveToEnd(getSelected()));
		
		message = new Label(composite, SWT.NONE);
		message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		refresh();
		return composite;
	}
	
	/**
	 * Enables the move buttons for the selection, shows whether nothing is checked and tells the handler.
	 */
	public void refresh()
	{
		List selected = getSelected();
		boolean up = !selected.isEmpty() && provider.canMoveUp(selected);
		boolean down = !selected.isEmpty() && provider.canMoveDown(selected);
		topButton.setEnabled(up);
		upButton.setEnabled(up);
		downButton.setEnabled(down);
		endButton.setEnabled(down);
		message.setText(viewer.getCheckedElements().length == 0 ? CommonMessages.ItemSelectionWidgetBuilder_messageNothingSelected : "");
		handler.notifyChanged(name);
	}
	
	/** The selected items in the order of the list. */
	private List getSelected()
	{
		int[] indices = viewer.getTable().getSelectionIndices();
		Arrays.sort(indices);
		List selected = new ArrayList();
		for (int i = 0; i < indices.length; i++)
			selected.add(viewer.getElementAt(indices[i]));
		return selected;
	}
	
	private Button createButton(Composite parent, String text, Runnable action)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, event -> {
			action.run();
			viewer.refresh();
			refresh();
		});
		return button;
	}
	
	/**
	 * Moves the dragged items before or after the item they are dropped on, below the last item to the end.
	 */
	private class DropHandler extends ViewerDropAdapter
	{
		DropHandler(CheckboxTableViewer viewer)
		{
			super(viewer);
		}
		
		@Override
		public boolean validateDrop(Object target, int operation, TransferData transferType)
		{
			return SelectionTransfer.getInstance().isSupportedType(transferType);
		}
		
		@Override
		public boolean performDrop(Object data)
		{
			Integer[] indices = (Integer[])data;
			List moved = new ArrayList();
			for (int i = 0; i < indices.length; i++)
				moved.add(viewer.getElementAt(indices[i].intValue()));
			Object target = getCurrentTarget();
			if (moved.contains(target))
				return false;
			if (target == null)
				provider.moveToEnd(moved);
			else if (getCurrentLocation() == LOCATION_AFTER)
				provider.insertAfter(moved, target);
			else
				provider.insertBefore(moved, target);
			viewer.refresh();
			refresh();
			return true;
		}
	}
}
