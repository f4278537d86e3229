/*
 * Opens a license wizard in a JFace wizard dialog and reports whether the user finished it. The
 * static entry points build either a plain or a keyed wizard, wrap it in this dialog, turn on help
 * and run open through Settings.call, returning true only for the OK code. Once the shell exists,
 * each resize reruns constrainShellSize, which goes through getConstrainedShellBounds and so keeps
 * the width capped.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.upgrade.FeatureFlags;
import app.widget.Settings;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public final class LicenseWizardDialog extends WizardDialog
{

    public static boolean show(final Shell shell)
    {
        final LicenseWizard wizard = new LicenseWizard();
        final LicenseWizardDialog wizardDialog = new LicenseWizardDialog(shell, wizard);
        wizardDialog.setHelpAvailable(true);
        // WizardDialog returns OK when the wizard finishes; cancelling or closing the dialog
        // yields another code, so the method returns false.
        final int result = Settings.call(wizardDialog::open);
        return result == WizardDialog.OK;
    }

    public static boolean showWith(final Shell shell, final LicenseModel model)
    {
        // Passing null as the existing id still builds the keyed wizard, just without an id.
        return showWithId(shell, model, null);
    }

    public static boolean showWithId(final Shell shell, final LicenseModel model, final String existingId)
    {
        final KeyedLicenseWizard wizard = new KeyedLicenseWizard(model, existingId);
        final LicenseWizardDialog wizardDialog = new LicenseWizardDialog(shell, wizard);
        wizardDialog.setHelpAvailable(true);
        final int result = Settings.call(wizardDialog::open);
        return result == WizardDialog.OK;
    }

    private LicenseWizardDialog(final Shell shell, final IWizard wizard)
    {
        super(shell, wizard);

        // The dialog can be neither resized nor maximized by the user
        setShellStyle(getShellStyle() & ~SWT.RESIZE & ~SWT.MAX);
    }

    @Override
    protected void configureShell(final Shell newShell)
    {
        super.configureShell(newShell);

        // The user cannot resize this shell, so this listener reacts to resizes made in code and
        // reapplies the width cap after each one.
        newShell.addControlListener(ControlListener.controlResizedAdapter((final ControlEvent event) -> {
            constrainShellSize();
        }));
    }

    @Override
    protected Rectangle getConstrainedShellBounds(final Rectangle preferredSize)
    {
        final Rectangle bounds = super.getConstrainedShellBounds(preferredSize);

        // Cap the dialog width
        bounds.width = Math.min(bounds.width, FeatureFlags.wideLayout ? 690 : 685);
        return bounds;
    }

    @Override
    protected Button createButton(final Composite parent, final int id, final String label, final boolean defaultButton)
    {
        final boolean finishButton = id == IDialogConstants.FINISH_ID;
        final Button button = super.createButton(parent, id, label, defaultButton);

        // Only the Finish button gets new text; every other button keeps its default label.
        if (finishButton)
        {
            button.setText(CommonMessages.LicenseWizardDialog_unlockButtonText);
        }

        return button;
    }

}
