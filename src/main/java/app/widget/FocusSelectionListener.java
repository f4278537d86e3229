/*
 * Handles a widget selection by giving the chooser's control keyboard focus and then opening its
 * color dialog.
 */
package app.widget;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FocusSelectionListener extends SelectionAdapter {
    final ColorChooserBase view;

    FocusSelectionListener(ColorChooserBase view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        // Focus is set before the dialog opens, so the control already holds it then.
        ColorChooserBase.getFocusControl(view).setFocus();
        ColorChooserBase.openColorDialog(view);
    }
}
