/*
 * Opens the about dialog, parented to the event's active shell, inside UiRunner.runSafely, and
 * returns null.
 */
package app.ui.actions;

import app.ui.support.UiRunner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Shows the about dialog.
 *
 **/
public class AboutHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Construction and opening both run inside the runnable, so whatever runSafely does on
        // failure covers both steps.
        UiRunner.runSafely(() -> {
            // Show the about dialog
            new AboutDialog(HandlerUtil.getActiveShell(event)).open();
        });

        // Return null
        return null;
    }
}
