/*
 * Stand-in for Nebula Opal's RoundedToolbar (Nebula is not served): a row of tool items in a box with rounded
 * corners. Selected items are highlighted, disabled ones greyed; a click on an enabled item selects it (a radio
 * item alone among the radio items, a check or toggle item flips) and tells the item's selection listeners.
 */
package org.eclipse.nebula.widgets.opal.roundedtoolbar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class RoundedToolbar extends Composite {

	private final List<RoundedToolItem> items = new ArrayList<>();
	private int cornerRadius;

	public RoundedToolbar(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addListener(SWT.Paint, event -> paint(event.gc));
		addListener(SWT.MouseUp, event -> {
			RoundedToolItem item = itemAt(event.x);
			if (event.button == 1 && item != null && item.getEnabled()) {
				item.click();
			}
		});
		addListener(SWT.Dispose, event -> new ArrayList<>(items).forEach(RoundedToolItem::dispose));
	}

	void add(RoundedToolItem item) {
		items.add(item);
		requestLayout();
	}

	void remove(RoundedToolItem item) {
		items.remove(item);
	}

	public RoundedToolItem[] getItems() {
		return items.toArray(new RoundedToolItem[0]);
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = 0;
		int height = 0;
		for (RoundedToolItem item : items) {
			width += item.getWidth();
			height = Math.max(height, item.getHeight());
		}
		return new Point(wHint == SWT.DEFAULT ? width + 1 : wHint, hHint == SWT.DEFAULT ? height + 1 : hHint);
	}

	private RoundedToolItem itemAt(int x) {
		int left = 0;
		for (RoundedToolItem item : items) {
			if (x >= left && x < left + item.getWidth()) {
				return item;
			}
			left += item.getWidth();
		}
		return null;
	}

	/**
	 * Only each item's shown image is painted, so an item's text is never drawn in this stub,
	 * unlike Nebula's RoundedToolbar, which draws an item's text beside its image.
	 */
	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setAntialias(SWT.ON);
		gc.setBackground(getParent().getBackground());
		gc.fillRectangle(area);
		Path outline = outline(area);
		gc.setClipping(outline);
		int left = 0;
		for (RoundedToolItem item : items) {
			gc.setBackground(item.getSelection() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION)
					: item.getEnabled() ? getBackground() : getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			gc.fillRectangle(left, 0, item.getWidth(), area.height);
			Image image = item.getShownImage();
			if (image != null) {
				Rectangle bounds = image.getBounds();
				gc.drawImage(image, left + (item.getWidth() - bounds.width) / 2, (area.height - bounds.height) / 2);
			}
			left += item.getWidth();
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawLine(left, 0, left, area.height);
		}
		gc.setClipping((Rectangle) null);
		gc.drawPath(outline);
		outline.dispose();
	}

	private Path outline(Rectangle area) {
		Path path = new Path(getDisplay());
		float right = area.width - 1 - cornerRadius;
		float bottom = area.height - 1 - cornerRadius;
		path.addArc(0, 0, cornerRadius, cornerRadius, 90, 90);
		path.addArc(0, bottom, cornerRadius, cornerRadius, 180, 90);
		path.addArc(right, bottom, cornerRadius, cornerRadius, 270, 90);
		path.addArc(right, 0, cornerRadius, cornerRadius, 0, 90);
		path.close();
		return path;
	}
}
