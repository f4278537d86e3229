/*
 * Stand-in for Nebula Opal's RoundedToolItem (Nebula is not served): an item of a RoundedToolbar with its
 * images (plain, selected, disabled), width, enablement, selection and selection listeners.
 */
package org.eclipse.nebula.widgets.opal.roundedtoolbar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;

public class RoundedToolItem extends Item {

	/** Space around the image of an item whose width is not set. */
	private static final int PADDING = 4;
	private static final int MINIMUM_SIZE = 24;
	private final RoundedToolbar toolbar;
	private final List<SelectionListener> selectionListeners = new ArrayList<>();
	private Image selectionImage;
	private Image disabledImage;
	private int width = SWT.DEFAULT;
	private boolean enabled = true;
	private boolean selection;

	public RoundedToolItem(RoundedToolbar toolbar, int style) {
		super(toolbar, style);
		this.toolbar = toolbar;
		toolbar.add(this);
		addListener(SWT.Dispose, event -> toolbar.remove(this));
	}

	@Override
	protected void checkSubclass() {
		// an item drawn by its toolbar
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		toolbar.redraw();
	}

	public boolean getSelection() {
		return selection;
	}

	public void setSelection(boolean selection) {
		this.selection = selection;
		toolbar.redraw();
	}

	/**
	 * The width here counts only the image, so text set with Item.setText adds nothing in this
	 * stub, unlike Nebula's RoundedToolItem, which makes room for its text beside the image.
	 */
	public int getWidth() {
		return width != SWT.DEFAULT ? width
				: Math.max(MINIMUM_SIZE, getImage() == null ? 0 : getImage().getBounds().width + 2 * PADDING);
	}

	public void setWidth(int width) {
		this.width = width;
		toolbar.requestLayout();
	}

	int getHeight() {
		return Math.max(MINIMUM_SIZE, getImage() == null ? 0 : getImage().getBounds().height + 2 * PADDING);
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		toolbar.requestLayout();
	}

	public Image getSelectionImage() {
		return selectionImage;
	}

	public void setSelectionImage(Image selectionImage) {
		this.selectionImage = selectionImage;
		toolbar.redraw();
	}

	public Image getDisabledImage() {
		return disabledImage;
	}

	public void setDisabledImage(Image disabledImage) {
		this.disabledImage = disabledImage;
		toolbar.redraw();
	}

	Image getShownImage() {
		if (!enabled && disabledImage != null) {
			return disabledImage;
		}
		return selection && selectionImage != null ? selectionImage : getImage();
	}

	void click() {
		if ((getStyle() & SWT.RADIO) != 0) {
			for (RoundedToolItem item : toolbar.getItems()) {
				if ((item.getStyle() & SWT.RADIO) != 0) {
					item.setSelection(item == this);
				}
			}
		} else if ((getStyle() & (SWT.CHECK | SWT.TOGGLE)) != 0) {
			setSelection(!selection);
		}
		Event event = new Event();
		event.widget = this;
		event.display = getDisplay();
		SelectionEvent selectionEvent = new SelectionEvent(event);
		new ArrayList<>(selectionListeners).forEach(listener -> listener.widgetSelected(selectionEvent));
	}
}
