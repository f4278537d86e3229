/*
 * Builds a ViewerHost in a plain shell and presses its check-all, uncheck-all and move buttons,
 * checking the table's row order and its checked items after each press. Here the items given as
 * c, a, b show as a, b, c. The move buttons act on the row selected in the table.
 */
package app.ui.viewers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

import app.diagnostics.CommonMessages;

public class ViewerHostTest {

    /** Presses the widget's enabled button of that text; the items in their order, and the checked ones, after it. */
    private static String press(ViewerHost host, String text) {
        // The buttons are taken to be the children of the second child of the table's parent. Only
        // an enabled button with exactly this text is pressed.
        CheckboxTableViewer viewer = ViewerHost.getViewer(host);
        for (Control button : ((Composite) viewer.getTable().getParent().getChildren()[1]).getChildren())
            if (((Button) button).getText().equals(text) && button.isEnabled())
                button.notifyListeners(SWT.Selection, new Event());
        // Returns the row texts joined, a space, and then the checked items joined. For example,
        // "abc ab" would mean rows a, b, c with a and b checked.
        return Arrays.stream(viewer.getTable().getItems()).map(TableItem::getText).collect(Collectors.joining())
            + " " + Arrays.stream(viewer.getCheckedElements()).map(String::valueOf).collect(Collectors.joining());
    }

    @Test
    public void buttonsCheckAllOrNoneAndMoveTheSelectedItem() {
        Shell shell = new Shell();
        try {
            // The function given here returns no items for any parent, and the handler ignores
            // change notices.
            ViewerHost host = new ViewerHost("items", new OrderedListProvider(List.of("c", "a", "b")), parent -> List.of(),
                new SelectionHandler() {
                    @Override
                    public void notifyChanged() {
                    }

                    @Override
                    public void notifyChanged(String viewerName) {
                    }
                });
            host.createControl(shell);
            assertEquals("abc abc", press(host, CommonMessages.ItemSelectionWidgetBuilder_buttonSelectAll));
            assertEquals("abc ", press(host, CommonMessages.ItemSelectionWidgetBuilder_buttonDeselectAll));
            Table table = ViewerHost.getViewer(host).getTable();
            table.setSelection(0);
            // Setting the selection in code raises no event, so a Selection event is sent by hand
            // to make a the selected item for the buttons.
            table.notifyListeners(SWT.Selection, new Event());
            // a moves down to the middle. End then moves it last, Up moves it back one place, and
            // Top moves it first. Because press skips disabled buttons, each expected order also
            // shows that the button was enabled.
            assertEquals("bac ", press(host, CommonMessages.ItemSelectionWidgetBuilder_buttonDown));
            assertEquals("bca ", press(host, CommonMessages.ItemSelectionWidgetBuilder_buttonEnd));
            assertEquals("bac ", press(host, CommonMessages.ItemSelectionWidgetBuilder_buttonUp));
            assertEquals("abc ", press(host, CommonMessages.ItemSelectionWidgetBuilder_buttonTop));
        } finally {
            shell.dispose();
        }
    }
}
