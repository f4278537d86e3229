package app.diagram.export.license;

import app.license.registration.LicenseManager;
import app.license.upgrade.InstallationAge;
import app.license.upgrade.LicenseInfo;

import java.util.Locale;

/**
 * Reports the edition of the product from the licence state: the registered edition when a valid
 * licence is registered, else the trial edition while the trial period runs, else Standard.
 */
public class LicenseService
{
    /** Length of the trial period in days. */
    public static final int TRIAL_DAYS = 30;

    public LicenseEdition getEdition()
    {
        LicenseInfo license = LicenseManager.getInstance().getLicense();
        if (license.isValid())
        {
            return LicenseEdition.valueOf(license.getProductName().toUpperCase(Locale.ROOT));
        }
        long days = new InstallationAge().getDays();
        if (days >= 0 && days < TRIAL_DAYS)
        {
            return LicenseEdition.TRIAL;
        }
        return LicenseEdition.STANDARD;
    }
}
