/*
 * A base wizard for entering a licence code, with a LicenseCodePage built on a shared form
 * toolkit. Finishing registers the code through LicenseManager and turns the outcome into page
 * messages. run puts a slow task on the container's progress bar and wraps what it throws in
 * UpgradeWrapperException, which describe turns into text. KeyedLicenseWizard reuses the
 * constructor, run, describe and finish.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.registration.LicenseManager;
import app.license.registration.RegistrationOutcome;

import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The wizard that registers a licence code: finishing sends the code to the licence server through
 * the LicenseManager.
 */
public class LicenseWizard extends Wizard
{
    protected final FormToolkit formToolkit = new FormToolkit(Display.getCurrent());
    protected final LicenseCodePage codePage;

    public LicenseWizard()
    {
        this(CommonMessages.RegistrationWizard_title, CommonMessages.LicenseCodePage_licenseCodeLabelText,
                CommonMessages.LicenseCodePageAdapter_licenseCodeHeaderMessage);
    }

    protected LicenseWizard(final String title, final String labelText, final String headerText)
    {
        setWindowTitle(title);
        // Needed so that getContainer().run has a progress monitor to show.
        setNeedsProgressMonitor(true);
        codePage = new LicenseCodePage(formToolkit, title, labelText, headerText);
    }

    @Override
    public void addPages()
    {
        addPage(codePage);
    }

    /**
     * Gives a page's control the dialog font and the form's colours.
     */
    void applyToControl(final Control control)
    {
        Dialog.applyDialogFont(control);
        if (control instanceof Composite)
        {
            formToolkit.adapt((Composite) control);
        }
    }

    @Override
    public boolean performFinish()
    {
        final String code = codePage.getCode();
        // An empty code makes no request; validate shows the header text as the error.
        if (code.isEmpty())
        {
            codePage.validate();
            return false;
        }
        final RegistrationOutcome outcome;
        try
        {
            outcome = run(CommonMessages.RegistrationWizard_registeringLicenseTaskName,
                    () -> LicenseManager.getInstance().register(code));
        }
        catch (final UpgradeWrapperException e)
        {
            codePage.setErrorMessage(registrationError(describe(e)));
            return false;
        }
        if (outcome.isSuccessful())
        {
            MessageDialog.openInformation(getShell(), CommonMessages.AbstractLicenseDialog_dialogRegistrationSuccessfulTitle,
                    CommonMessages.AbstractLicenseDialog_dialogRegistrationSuccessfulMessage);
            // Only a successful outcome returns true and closes the wizard.
            return true;
        }
        if (outcome.getCode() == LicenseManager.PENDING)
        {
            // The error is cleared first, because a page shows its error message in place of its
            // message.
            codePage.setErrorMessage(null);
            codePage.setMessage(CommonMessages.AbstractLicenseDialog_dialogRegistrationFailedMessageServerSlowNotYetProceessed,
                    IMessageProvider.WARNING);
        }
        else
        {
            // Every other outcome, including the failed result LicenseManager puts in place of an
            // invalid one, shows the outcome's message inside the registration error text.
            codePage.setErrorMessage(registrationError(outcome.getMessage()));
        }
        return false;
    }

    private static String registrationError(final String reason)
    {
        return MessageFormat.format(CommonMessages.AbstractLicenseDialog_dialogRegistrationErrorMessage, reason);
    }

    /**
     * Runs the task off the user interface thread, with the wizard's progress bar.
     *
     * @throws UpgradeWrapperException around what the task threw.
     */
    @SuppressWarnings("unchecked")
    <T> T run(final String taskName, final Callable<T> task) throws UpgradeWrapperException
    {
        // A one-slot array, because the lambda cannot assign a local variable.
        final Object[] result = new Object[1];
        try
        {
            // Forked off the user interface thread and not cancelable; the result is read only
            // after run returns.
            getContainer().run(true, false, (final IProgressMonitor monitor) -> {
                monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
                try
                {
                    result[0] = task.call();
                }
                catch (final Exception e)
                {
                    // Checked and unchecked task exceptions are all wrapped, then unwrapped below
                    // into UpgradeWrapperException.
                    throw new InvocationTargetException(e);
                }
                finally
                {
                    // Ends the progress whether the task returned or threw.
                    monitor.done();
                }
            });
        }
        catch (final InvocationTargetException e)
        {
            // The cause is kept when it is an Exception; otherwise the InvocationTargetException
            // itself is wrapped.
            throw new UpgradeWrapperException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
        catch (final InterruptedException e)
        {
            throw new UpgradeWrapperException(e);
        }
        // Unchecked cast: the caller's type parameter must match what the task returned.
        return (T) result[0];
    }

    /**
     * @return The message to show for what a task threw.
     */
    static String describe(final UpgradeWrapperException e)
    {
        final Throwable cause = e.getCause();
        // BackupHandle.send rethrows connection failures as UncheckedIOException, and those get
        // the stock communications message.
        if (cause instanceof UncheckedIOException)
        {
            return CommonMessages.RegistrationResult_communicationsErrorMessage;
        }
        // Falls back to toString when the cause has no message.
        return cause.getLocalizedMessage() != null ? cause.getLocalizedMessage() : cause.toString();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // The toolkit outlives the pages it built, so it is disposed after super.dispose.
        formToolkit.dispose();
    }
}
