/*
 * Handles the upgrade command by reading the current licence model and opening the licence wizard
 * with that model and its order ID on the active shell. All of this runs inside
 * UiRunner.runSafely.
 */
package app.ui.actions;

import app.license.upgrade.LicenseModel;
import app.license.upgrade.LicenseWizardDialog;
import app.ui.support.UiRunner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the licence upgrade wizard for the registered licence.
 *
 **/
public class UpgradeHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        UiRunner.runSafely(() -> {
            // The model is read each time the command runs, so the wizard gets the licence that is
            // registered at that moment.
            LicenseModel model = LicenseModel.current();
            LicenseWizardDialog.showWithId(HandlerUtil.getActiveShell(event), model, model.getOrderId());
        });
        return null;
    }
}
