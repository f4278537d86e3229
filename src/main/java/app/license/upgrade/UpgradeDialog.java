/*
 * Shows the localized message of a Nd1OnlyRegistrationException in a wrapping label, with a
 * hyperlink to the exception's info URL below it and a single OK button. Clicks on the link are
 * handled by an AsyncLinkOpener built with this dialog. The static getControl hands the link
 * widget to other code; it is null until createDialogArea has run.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Tells that a version 1 licence code alone cannot register this version, with a link to the page
 * that explains the upgrade.
 */
class UpgradeDialog extends Dialog
{
    private final Nd1OnlyRegistrationException exception;
    private Hyperlink link;

    UpgradeDialog(final Shell shell, final Nd1OnlyRegistrationException exception)
    {
        super(shell);
        this.exception = exception;
    }

    /**
     * Returns null before the dialog area is created, because link is assigned only in
     * createDialogArea.
     */
    static Control getControl(final UpgradeDialog owner)
    {
        return owner.link;
    }

    @Override
    protected void configureShell(final Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(CommonMessages.UpgradeWizard_title);
    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        final Composite area = (Composite) super.createDialogArea(parent);
        final Label label = new Label(area, SWT.WRAP);
        label.setText(exception.getLocalizedMessage());
        // The width hint is the minimum message width, converted from dialog units to pixels, so a
        // long message wraps and the label grows in height rather than width.
        GridDataFactory.fillDefaults().hint(convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH), SWT.DEFAULT)
                .applyTo(label);
        link = new Hyperlink(area, SWT.NONE);
        link.setText(CommonMessages.IllegalUpgrade_registrationWithOnlyAnND1LicenseInfoURL);
        link.setHref(exception.getInfoUrl());
        link.setUnderlined(true);
        link.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND));
        // The listener is given the dialog itself, not just the link.
        link.addHyperlinkListener(new AsyncLinkOpener(this));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        // Only OK is offered, as the default button, so pressing Enter closes the dialog.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
}
