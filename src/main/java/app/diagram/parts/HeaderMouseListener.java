/*
 * Moves the owner's shell with the pointer. MouseDown records the press point in widget
 * coordinates. Each later MouseMove shifts the shell by the pointer's offset from that point once
 * the offset reaches 8 pixels on either axis, and MouseUp clears the point.
 */
package app.diagram.parts;

import app.diagnostics.PluginLogger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class HeaderMouseListener implements Listener {
	private static final int DRAG_THRESHOLD = 8;
	private Point pressPoint;

	final ErrorReportDialog owner;

	/* package */ HeaderMouseListener(ErrorReportDialog owner) {
		this.owner = owner;
		this.pressPoint = null;
	}

	@Override
	public void handleEvent(Event event) {
		PluginLogger[] loggers = ErrorReportDialog.getLoggers();
		switch (event.type) {
		case SWT.MouseDown:
            pressPoint = new Point(event.x, event.y);
            // With no loggers the press falls through to the move code, where its offset is 0 and
            // so under the threshold.
            if (loggers != null) return;
            // fall through
        case SWT.MouseMove:
	    	if (pressPoint == null) return;
	    	int deltaX = pressPoint.x - event.x;
	    	int deltaY = pressPoint.y - event.y;
	    	// Example: press at (10,10) and pointer at (30,15) give deltas -20 and -5, so the
	    	// shell moves 20 right and 5 down.
	    	if ((Math.abs(deltaX) < DRAG_THRESHOLD) &&  
	    			(Math.abs(deltaY)< DRAG_THRESHOLD)) return;
	    	// move the shell by the pointer's offset from the press point
            final Shell dialogShell = owner.getShell();
            Rectangle location = 
            		dialogShell.getDisplay().map(dialogShell, null, dialogShell.getClientArea());
            location.x -= deltaX;
            location.y -= deltaY;
            dialogShell.setBounds(location);
            // the press point is kept until the button is released
            return;
        case SWT.MouseUp:	
    		pressPoint = null;
    		return;
        }
    }
}
