package app.ui.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import app.test.TestSupport;

public class WorkbenchTest {

    private static String[] labels(Menu menu) {
        return Arrays.stream(menu.getItems()).map(MenuItem::getText).filter(text -> !text.isEmpty()).toArray(String[]::new);
    }

    private static Menu menu(String label) {
        var bar = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar();
        var item = Arrays.stream(bar.getItems()).filter(i -> i.getText().replace("&", "").equals(label)).findFirst().get();
        // Menus are filled when shown
        item.getMenu().notifyListeners(org.eclipse.swt.SWT.Show, new org.eclipse.swt.widgets.Event());
        return item.getMenu();
    }

    @Test
    public void menusHoldThePluginCommands() {
        assertTrue(Arrays.asList(labels(menu("Diagram"))).contains("Preferences..."));
        assertArrayEquals(new String[] { "About" }, Arrays.stream(labels(menu("Help"))).filter(l -> l.equals("About")).toArray());
    }

    @Test
    public void aboutListsTheInstalledBundles() throws Exception {
        String[] text = new String[1];
        TestSupport.whenShellOpens(shell -> "About".equals(shell.getText()), shell -> {
            text[0] = String.join(" ", Arrays.stream(shell.getChildren()).map(Object::toString).toArray(String[]::new));
            shell.close();
        });
        PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("app.diagram.about", null);
        assertTrue(text[0] != null);
        var groups = new AboutDialog(null).getBundleGroupData();
        assertTrue(Arrays.stream(groups).anyMatch(data -> data.getId().equals("app.diagram")));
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
        var parameterized = org.eclipse.core.commands.ParameterizedCommand.generateCommand(command,
            java.util.Map.of("preferencePageId", "org.eclipse.ui.preferencePages.Editors"));
        PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(parameterized, null);
        assertEquals("Editors", page[0]);
    }
}
