/*
 * Works as a display-wide filter, handling only events from controls in the contents' shell. A
 * press inside an edge zone records the edges hit, the cursor and the shell size. Moves while
 * pressed resize from those values, other moves set the matching resize cursor, and a release ends
 * the drag.
 */
package app.diagram.parts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Display filter that lets the user resize the dialog, which has no trim, by dragging the right or
 * bottom edge of its contents (the margin and a few pixels inside it).
 */
class MouseFilter implements Listener {
	private static final int GRIP = 4;
	private static final int RIGHT = 1;
	private static final int BOTTOM = 2;
	/**
	 * Indexed by the edge bits: 1 right, 2 bottom, 3 both. Index 0 is never read, because no edge
	 * clears the cursor instead.
	 */
	private static final int[] CURSORS = {SWT.CURSOR_ARROW, SWT.CURSOR_SIZEE, SWT.CURSOR_SIZES, SWT.CURSOR_SIZESE};

	final ErrorReportDialog owner;
	private Point pressLocation;
	private Point pressSize;
	private int edges;

	MouseFilter(ErrorReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event) {
		Control contents = ErrorReportDialog.getContentsOf(owner);
		if (contents == null || contents.isDisposed() || !(event.widget instanceof Control)
				|| ((Control) event.widget).getShell() != contents.getShell()) {
			return;
		}
		// Display coordinates are used because the events come from any control of the shell.
		Point cursor = event.display.getCursorLocation();
		switch (event.type) {
		case SWT.MouseDown:
			edges = edgesAt(contents, cursor);
			if (edges != 0) {
				pressLocation = cursor;
				pressSize = contents.getShell().getSize();
			}
			break;
		case SWT.MouseMove:
			if (pressLocation == null) {
				int hover = edgesAt(contents, cursor);
				contents.setCursor(hover == 0 ? null : event.display.getSystemCursor(CURSORS[hover]));
				break;
			}
			Shell shell = contents.getShell();
			// Example: a 400x250 shell pressed on the right edge at (500,300) with the cursor now
			// at (530,320) becomes 430x250, since the bottom bit is clear.
			int width = pressSize.x + ((edges & RIGHT) != 0 ? cursor.x - pressLocation.x : 0);
			int height = pressSize.y + ((edges & BOTTOM) != 0 ? cursor.y - pressLocation.y : 0);
			shell.setSize(width, height);
			break;
		case SWT.MouseUp:
			pressLocation = null;
			break;
		}
	}

	private int edgesAt(Control contents, Point cursor) {
		// The contents' bounds are in the parent's coordinates; mapping them to the display lets
		// them be compared with the cursor.
		Rectangle area = contents.getDisplay().map(contents.getParent(), null, contents.getBounds());
		int zone = ErrorReportDialog.getMargin(owner) + GRIP;
		int found = 0;
		if (area.contains(cursor)) {
			if (cursor.x >= area.x + area.width - zone) {
				found |= RIGHT;
			}
			if (cursor.y >= area.y + area.height - zone) {
				found |= BOTTOM;
			}
		}
		return found;
	}
}
