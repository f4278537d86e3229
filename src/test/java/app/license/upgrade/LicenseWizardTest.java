/*
 * Drives the register and upgrade wizards through workbench commands against a local licence
 * server started on a free port. Executing a command opens a modal dialog and blocks, so each test
 * first arms TestSupport.whenShellOpens. Its callback then works the dialog's widgets from inside
 * the dialog's event loop, records what it sees in an array, and closes the shell. Closing the
 * shell lets the command return, and the assertions then read the array.
 */
package app.license.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.function.Predicate;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import app.diagnostics.CommonMessages;
import app.diagram.export.license.LicenseEdition;
import app.diagram.export.license.LicenseService;
import app.license.registration.LicenseManager;
import app.license.stub.LicenseServer;
import app.test.TestSupport;

public class LicenseWizardTest {

    /**
     * Searches the widget tree depth-first, starting with the control itself. It returns the first
     * match found, visiting children in order, or null when nothing matches.
     */
    private static Control find(Control control, Predicate<Control> match) {
        if (match.test(control))
            return control;
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren()) {
                Control found = find(child, match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Runs the workbench command with the licence server stand-in's address set, then stops the stand-in. */
    private static void execute(String commandId, LicenseServer server) throws Exception {
        // The previous value is saved so that the finally block can restore or clear it, which
        // keeps the server address from carrying over into later tests.
        String saved = System.getProperty(LicenseManager.URL_PROPERTY);
        System.setProperty(LicenseManager.URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            // This call returns only after the dialog it opens has been closed.
            PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null);
        } finally {
            server.stop();
            if (saved == null)
                System.clearProperty(LicenseManager.URL_PROPERTY);
            else
                System.setProperty(LicenseManager.URL_PROPERTY, saved);
        }
    }

    @Test
    public void registerRefusesEmptyAndRefusedCodes() throws Exception {
        if (!Platform.getInstanceLocation().isLocked())
            Platform.getInstanceLocation().lock();
        // Port 0 lets the server take any free port, which is read back through getPort when
        // execute sets the address.
        LicenseServer server = LicenseServer.start(0);
        Object[] seen = new Object[5];
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof LicenseWizardDialog, shell -> {
            WizardPage page = (WizardPage) ((WizardDialog) shell.getData()).getCurrentPage();
            Button unlock = (Button) find(shell, c -> c instanceof Button && ((Button) c).getText().equals(CommonMessages.LicenseWizardDialog_unlockButtonText));
            Text code = (Text) find(shell, c -> c instanceof Text && (c.getStyle() & SWT.MULTI) != 0);
            // With no code entered yet, the unlock button starts disabled.
            seen[0] = unlock.isEnabled();
            code.setText("  ");
            // A blank code keeps the button disabled and shows the page's header prompt rather
            // than an error.
            seen[1] = page.getErrorMessage();
            seen[2] = unlock.isEnabled();
            code.setText("ABCD-1234");
            // The server does not know this code, so its refusal text is shown inside the
            // registration error message.
            unlock.notifyListeners(SWT.Selection, new Event());
            seen[3] = page.getErrorMessage();
            // Once the server is stopped, the same press cannot connect, and the communications
            // error is shown instead.
            server.stop();
            unlock.notifyListeners(SWT.Selection, new Event());
            seen[4] = page.getErrorMessage();
            shell.close();
        });
        execute("app.diagram.register", server);
        assertFalse((Boolean) seen[0]);
        assertEquals(CommonMessages.LicenseCodePageAdapter_licenseCodeHeaderMessage, seen[1]);
        assertFalse((Boolean) seen[2]);
        String error = CommonMessages.AbstractLicenseDialog_dialogRegistrationErrorMessage;
        assertEquals(MessageFormat.format(error, "The licence code ABCD-1234 is not registered with this server."), seen[3]);
        assertEquals(MessageFormat.format(error, CommonMessages.RegistrationResult_communicationsErrorMessage), seen[4]);
        // After both refusals no licence has been stored, and the edition stays the trial one.
        assertFalse(LicenseManager.getInstance().getLicense().isValid());
        assertTrue(new LicenseService().getEdition() == LicenseEdition.TRIAL);
    }

    @Test
    public void upgradeShowsTheRefusedCodeOnTheCodePage() throws Exception {
        LicenseServer server = LicenseServer.start(0);
        Object[] seen = new Object[1];
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof LicenseWizardDialog, shell -> {
            Button unlock = (Button) find(shell, c -> c instanceof Button && ((Button) c).getText().equals(CommonMessages.LicenseWizardDialog_unlockButtonText));
            ((Text) find(shell, c -> c instanceof Text && (c.getStyle() & SWT.MULTI) != 0)).setText("UPGRADE-5678");
            // On the upgrade wizard, a refused code is reported on the current page as both the
            // ND1 and the ND2 licence being invalid.
            unlock.notifyListeners(SWT.Selection, new Event());
            seen[0] = ((WizardDialog) shell.getData()).getCurrentPage().getErrorMessage();
            shell.close();
        });
        execute("app.diagram.upgrade", server);
        assertEquals(CommonMessages.IllegalUpgrade_bothND1andND2LicensesInvalid, seen[0]);
    }
}
