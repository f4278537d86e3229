package app.ui.actions;

import app.ui.support.UiRunner;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Shows the preference dialog for the specified preference page.
 *
 **/
public final class PreferencesHandler extends AbstractHandler {

    /**
     * The dialog command parameter id determining which dialog pane is
     * displayed.
     *
     */
    private static final String parameterId;
    static {
		String s="\u0016\u0004\u0019bq\u0000r\u0008\u0015\u0019Tu\u0015r/\u0012";
        var length = s.length();
        var	i = 0;
        var b = false;
        if (length <= 1) b = true;
        while (true) {
            if (b) {

                // Decode the stored parameter id
                char chars[] = s.toCharArray();
                int key=0;
                for (; i < chars.length;i++) {
                    char c = s.charAt(i);
                    if (i%7==0) key=120;
                    else if (i%7==1) key=104;
                    else if (i%7==2) key=98;
                    else if (i%7==3) key=26;
                    else if (i%7==4) key=10;
                    else if (i%7==5) key=108;
                    else key=9;
                    c ^= key ^ 30;
                    chars[i] = c;
                }
                s = new String(chars);
                s = s.intern();
                parameterId = s;
                break;
            } else {
                b = true;
            }
        }
    }
    @Override
    public final Object execute(ExecutionEvent event) {
        // Get the needed objects
        var flags=FlowFlags.get();
        var parameter = event.getParameter(parameterId);
        var workbenchWindow = HandlerUtil.getActiveWorkbenchWindow(event);
        Shell parent;
        if (workbenchWindow == null) {
            parent = null;
            if (flags != null) {
                parent = workbenchWindow.getShell();
            }
        } else {
            parent = workbenchWindow.getShell();
        }
        var preferencesDialog = PreferencesUtil.createPreferenceDialogOn(parent, parameter, null, null);

        // Show the dialog
        UiRunner.runSafely(() -> preferencesDialog.open());

        // Return null
        return null;
    }
}
