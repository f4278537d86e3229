package app.ui.actions;

import app.diagram.parts.DiagramEditorPage;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the custom page size dialog; the size chosen is the page size of the exports.
 *
 **/
public class PageSizeHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        new DiagramEditorPage(HandlerUtil.getActiveShell(event)).open();
        return null;
    }
}
