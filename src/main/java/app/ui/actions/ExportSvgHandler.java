/*
 * Builds an ExportSvgWizard titled with the name of the command that was run, then opens it in a
 * WizardDialog on the active shell through UiRunner.runSafely.
 */
package app.ui.actions;

import app.diagram.export.ExportSvgWizard;
import app.ui.support.UiRunner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the wizard that exports a diagram as SVG, titled with the command's name.
 *
 **/
public class ExportSvgHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ExportSvgWizard wizard = new ExportSvgWizard();
        try {
            // getName throws NotDefinedException for a command that is not defined; it is rethrown
            // as the ExecutionException the handler contract expects.
            wizard.setWindowTitle(event.getCommand().getName());
        } catch (NotDefinedException e) {
            throw new ExecutionException(e.getMessage(), e);
        }
        UiRunner.runSafely(() -> new WizardDialog(HandlerUtil.getActiveShell(event), wizard).open());
        return null;
    }
}
