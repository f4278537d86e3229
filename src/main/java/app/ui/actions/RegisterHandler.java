/*
 * Handles the register command by opening the licence wizard on the active shell inside
 * UiRunner.runSafely, so an exception thrown while the wizard opens is reported to the user
 * instead of ending the command.
 */
package app.ui.actions;

import app.license.upgrade.LicenseWizardDialog;
import app.ui.support.UiRunner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the licence wizard, which registers a licence code.
 *
 **/
public class RegisterHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        UiRunner.runSafely(() -> LicenseWizardDialog.show(HandlerUtil.getActiveShell(event)));
        return null;
    }
}
