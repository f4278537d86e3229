/*
 * Works the running workbench's menus and commands to check the About dialog and the preferences
 * command. Opening either dialog blocks in the dialog's own event loop, so the shell callback is
 * registered first. The callback reads the dialog's state into an array and closes the dialog so
 * that the test can go on to assert.
 */
package app.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.about.AboutBundleGroupData;
import org.junit.Test;

import app.test.TestSupport;

public class WorkbenchTest {

    /**
     * Finds a top-level menu by its label with mnemonic ampersands removed, so "&Help" matches
     * "Help"; get throws if there is no such menu.
     */
    private static Menu menu(String label) {
        var bar = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar();
        var item = Arrays.stream(bar.getItems()).filter(menuItem -> menuItem.getText().replace("&", "").equals(label)).findFirst().get();
        // Menus are filled when shown
        item.getMenu().notifyListeners(SWT.Show, new Event());
        return item.getMenu();
    }

    @Test
    public void helpAboutListsTheInstalledBundles() throws Exception {
        AboutBundleGroupData[][] groups = new AboutBundleGroupData[1][];
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof AboutDialog, shell -> {
            groups[0] = ((AboutDialog) shell.getData()).getBundleGroupData();
            shell.close();
        });
        // Selecting About opens the dialog and returns only after the callback has closed it, so
        // groups[0] is set by then.
        Arrays.stream(menu("Help").getItems()).filter(item -> item.getText().equals("About")).findFirst().get()
            .notifyListeners(SWT.Selection, new Event());
        // The app.diagram group must be among the bundle groups the About dialog lists.
        assertTrue(Arrays.stream(groups[0]).anyMatch(data -> data.getId().equals("app.diagram")));
    }

    @Test
    public void preferencesOpensThePageOfTheParameter() throws Exception {
        String[] page = new String[1];
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof PreferenceDialog, shell -> {
            page[0] = ((org.eclipse.jface.preference.IPreferencePage) ((PreferenceDialog) shell.getData()).getSelectedPage()).getTitle();
            shell.close();
        });
        var commands = PlatformUI.getWorkbench().getService(ICommandService.class);
        var command = commands.getCommand("app.diagram.preferences");
        // The preferencePageId parameter names the page to open, and the command is executed in
        // its parameterized form so that the handler receives it.
        var parameterized = org.eclipse.core.commands.ParameterizedCommand.generateCommand(command,
            java.util.Map.of("preferencePageId", "org.eclipse.ui.preferencePages.Editors"));
        PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(parameterized, null);
        assertEquals("Editors", page[0]);
    }
}
