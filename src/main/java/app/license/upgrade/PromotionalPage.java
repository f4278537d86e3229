/*
 * A wizard page that shows a promotional message and a backup disc checkbox with a link beside it.
 * The message goes into an embedded Browser when one can be made, or into form text when it
 * cannot, and form text links open outside through LinkUrls. KeyedLicenseWizard reads the checkbox
 * and the link target after the upgrade is done.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.diagnostics.LinkUrls;
import app.license.registration.ExternalLinkHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * The page that shows what an upgraded licence offers, and the backup disc that can go with the order.
 */
class PromotionalPage extends FormWizardPage
{
    private final LicenseModel model;
    private Button discButton;

    PromotionalPage(final FormToolkit toolkit, final LicenseModel model)
    {
        super("promotion", toolkit); //$NON-NLS-1$
        this.model = model;
        setTitle(CommonMessages.UpgradeWizard_title);
    }

    @Override
    protected void buildHeader(final Composite composite)
    {
        final String text = "<p>" + CommonMessages.PromotionalDialog_defaultMessage + "</p>"; //$NON-NLS-1$ //$NON-NLS-2$
        try
        {
            // Creating a Browser throws SWTError when the system has none, which sends control to
            // the catch.
            final Browser browser = new Browser(composite, SWT.NONE);
            browser.setText("<html><body>" + text + "</body></html>"); //$NON-NLS-1$ //$NON-NLS-2$
            browser.addLocationListener(new ExternalLinkHandler());
            final TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB);
            // 80 pixels tall for the short message.
            data.heightHint = 80;
            browser.setLayoutData(data);
        }
        catch (final SWTError e)
        {
            // No browser on this system: the message as form text
            super.buildContent(composite);
            // super.buildContent is called directly because this class's buildContent does
            // nothing, and it is what makes the form text. Tags are parsed here, unlike in the
            // code page footer.
            getFormText().setText("<form>" + text + "</form>", true, false); //$NON-NLS-1$ //$NON-NLS-2$
            getFormText().addHyperlinkListener(new HyperlinkAdapter()
            {
                @Override
                public void linkActivated(final HyperlinkEvent event)
                {
                    // Routes fallback links to this page's linkActivated.
                    PromotionalPage.this.linkActivated(event);
                }
            });
        }
    }

    @Override
    protected void buildBody(final Composite composite)
    {
        final Composite row = formToolkit.createComposite(composite);
        // Two columns: the checkbox, then its link beside it.
        row.setLayout(new GridLayout(2, false));
        discButton = formToolkit.createButton(row, CommonMessages.PromotionalDialog_backupDiscCheckbox, SWT.CHECK);
        final Hyperlink link = formToolkit.createHyperlink(row, CommonMessages.PromotionalDialog_backupDiscTellMeMoreLink, SWT.NONE);
        // One listener serves both controls, tracking the mouse over the checkbox and activations
        // of the link.
        final HoverTooltipListener listener = new HoverTooltipListener(this, composite.getShell(), discButton, link);
        discButton.addMouseTrackListener(listener);
        link.addHyperlinkListener(listener);
    }

    @Override
    protected void buildContent(final Composite composite)
    {
        // The message is in the header
    }

    @Override
    protected void linkActivated(final HyperlinkEvent e)
    {
        // A null href becomes the text "null" through String.valueOf.
        Program.launch(LinkUrls.build(String.valueOf(e.getHref())));
    }

    /**
     * @return The part of the backup disc page that is about the model's licence.
     */
    String getLinkTarget()
    {
        // The product name in lower case, or "unregistered" when no valid licence is registered.
        return model.getProductName();
    }

    boolean isBackupDiscSelected()
    {
        // False when the body was never built, so no disc page is opened.
        return discButton != null && discButton.getSelection();
    }
}
