/*
 * Tests the custom page size dialog that a command opens. Switching units converts the shown width
 * and height, an empty field disables OK, and OK stores the size that the export later reads.
 * Radio buttons are found by the unit held as their data, and a unit change is replayed in the
 * order a click delivers it.
 */
package app.diagram.parts;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import app.diagnostics.Activator;
import app.diagram.diagnostics.Unit;
import app.test.TestSupport;

public class DiagramEditorPageTest {

    /**
     * Searches depth first through nested composites for the child whose data is the unit,
     * returning null when no child holds it.
     */
    private static Button radio(Composite parent, Unit unit) {
        for (Control child : parent.getChildren()) {
            Button found = child.getData() == unit ? (Button) child
                : child instanceof Composite ? radio((Composite) child, unit) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    // As a click does: the radio button left hears of it first, then the one chosen
    private static void choose(Composite parent, Unit from, Unit to) {
        radio(parent, from).setSelection(false);
        radio(parent, from).notifyListeners(SWT.Selection, new Event());
        radio(parent, to).setSelection(true);
        radio(parent, to).notifyListeners(SWT.Selection, new Event());
    }

    @Test
    public void unitSwitchConvertsTheSizeAndOkSetsTheExportPageSize() throws Exception {
        // Adding a section under an existing name replaces it, so the dialog starts from its
        // defaults here. The finally block does the same again so the stored 1024 does not reach
        // later tests.
        Activator.getDefault().getDialogSettings().addNewSection("CustomPageSizeDialog");
        List<Object> seen = new ArrayList<>();
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof DiagramEditorPage, shell -> {
            DiagramEditorPage page = (DiagramEditorPage) shell.getData();
            Button ok = shell.getDefaultButton();
            // Records both fields, and whether OK is enabled, after each step, so the list below
            // shows the whole sequence.
            Runnable see = () -> seen.add(DiagramEditorPage.getFirstField(page).getText() + " x "
                + DiagramEditorPage.getSecondField(page).getText() + (ok.isEnabled() ? "" : " disabled"));
            see.run();
            choose(shell, Unit.PIXELS, Unit.CENTIMETRES);
            see.run();
            choose(shell, Unit.CENTIMETRES, Unit.PIXELS);
            see.run();
            DiagramEditorPage.getFirstField(page).setText("");
            see.run();
            DiagramEditorPage.getFirstField(page).setText("1024");
            ok.notifyListeners(SWT.Selection, new Event());
        });
        try {
            // Executing the command opens the dialog, and the hook runs every step and presses OK
            // before this call returns.
            PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("app.diagram.pageSize", null);
            // Going back to pixels must give 800 x 600 again, and the empty first field leaves OK
            // disabled.
            assertEquals(List.of("800 x 600", "21.17 x 15.88", "800 x 600", " x 600 disabled"), seen);
            assertEquals(new Point(1024, 600), DiagramEditorPage.getPageSize());
        } finally {
            Activator.getDefault().getDialogSettings().addNewSection("CustomPageSizeDialog");
        }
    }
}
