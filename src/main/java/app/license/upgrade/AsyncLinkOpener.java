/*
 * Opens an activated hyperlink's target with the system's default program, queued through
 * Display.asyncExec so it runs later on the UI thread.
 */
package app.license.upgrade;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * This class is used to open a link asynchronously.
 */
class AsyncLinkOpener extends HyperlinkAdapter
{
    final UpgradeDialog owner;
    
    AsyncLinkOpener(UpgradeDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void linkActivated(HyperlinkEvent e)
    {
        Display.getDefault().asyncExec(() ->
        {
            // The dialog may be closed before the queued task runs, so a disposed control cancels
            // the launch.
            if (UpgradeDialog.getControl(owner).isDisposed())
            {
                return;
            }

            Program.launch(String.valueOf(e.getHref()));
        });
    }
}
