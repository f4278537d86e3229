/*
 * An upgrade wizard with a code page followed by the promotional page. Finishing first has a fresh
 * BackupHandle activate the upgrade off the user interface thread. It then stores the resulting
 * order ID in the model and may open the backup disc page. Only after that does it register the
 * code through the LicenseWizard finish.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.diagnostics.LinkUrls;

import org.eclipse.swt.program.Program;

/**
 * The wizard that upgrades the registered licence: finishing has the licence server activate the
 * upgrade code for the model's licence (or for the upgrade of the existing order ID), then
 * registers the code.
 */
public class KeyedLicenseWizard extends LicenseWizard
{
    private final LicenseModel model;
    private final String existingId;
    private final PromotionalPage promotionalPage;

    public KeyedLicenseWizard(final LicenseModel model, final String existingId)
    {
        super(CommonMessages.UpgradeWizard_title, CommonMessages.UpgradeLicenseCodePage_licenseCodeLabel,
                CommonMessages.LicenseCodePageAdapter_upgradeLicenseHeaderMessage);
        this.model = model;
        this.existingId = existingId;
        promotionalPage = new PromotionalPage(formToolkit, model);
    }

    @Override
    public void addPages()
    {
        super.addPages();
        addPage(promotionalPage);
    }

    @Override
    public boolean performFinish()
    {
        final String code = codePage.getCode();
        // A new handle for each finish, so its state and status always start empty.
        final LicenseClient client = new BackupHandle(model);
        try
        {
            run(CommonMessages.UpgradeWizard_ugradingLicenseTaskName,
                    () -> client.activateUpgradedLicense(existingId, model.getLicenseKey(), code));
        }
        catch (final UpgradeWrapperException e)
        {
            getContainer().showPage(codePage);
            // Without a previous page the code page offers no Back to the promotional page;
            // updateButtons refreshes the buttons to match.
            codePage.setPreviousPage(null);
            getContainer().updateButtons();
            codePage.setErrorMessage(describe(e));
            if (e.getCause() instanceof Nd1OnlyRegistrationException)
            {
                new UpgradeDialog(getShell(), (Nd1OnlyRegistrationException) e.getCause()).open();
            }
            return false;
        }
        model.remember(client.getEntry());
        if (promotionalPage.isBackupDiscSelected())
        {
            Program.launch(LinkUrls.build(CommonMessages.PromotionalDialog_backupDiscTellMeMoreLinkURL, promotionalPage.getLinkTarget()));
        }
        // Registration runs after the upgrade is activated and the order ID stored, so a failure
        // here returns false with the upgrade already done.
        return super.performFinish();
    }
}
