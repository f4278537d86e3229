/*
 * Shows each scroll bar of a Text only when the control's trimmed size along that axis is at most
 * its preferred size, on every event it is registered for. After a Modify it also lays out the
 * parent again and scrolls to the selection.
 */
package app.diagram.parts;

import app.diagram.FeatureFlags;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;

class TextResizeListener implements Listener {

    final ErrorReportDialog owner;

    TextResizeListener(ErrorReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        Text control = (Text) event.widget;
        if (!control.isVisible()) {
            return;
        }

        Rectangle clientArea = control.getClientArea();
        Rectangle trimmed = 
                control.computeTrim(clientArea.x, clientArea.y, clientArea.width, clientArea.height);
        Point preferredSize = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);

        // With the flag on, a Resize sent while the bars change does not reach this listener
        // again; the finally block restores it even if a bar call throws.
        if (FeatureFlags.LAYOUT_FIX_ENABLED) {
            control 
                .removeListener(SWT.Resize, this);
        }
        try {
            ScrollBar horizontalBar = control.getHorizontalBar();
            // Example: a trimmed width of 300 with a preferred width of 320 shows the bar; a
            // trimmed width of 350 hides it.
            horizontalBar.setVisible(trimmed.width <= preferredSize.x);
            ScrollBar verticalBar = control.getVerticalBar();
            verticalBar.setVisible(trimmed.height <= preferredSize.y);
        } finally {
            if (FeatureFlags.LAYOUT_FIX_ENABLED) {
                control.addListener(SWT.Resize, this);
            }
        }
        if ( event.type ==  SWT.Modify) {
	        
	        control.getParent().layout(true);
	        control.showSelection();
        }
    }

}
