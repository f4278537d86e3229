package app.license.upgrade;

import app.diagnostics.Activator;
import app.license.registration.LicenseFactory;
import app.license.registration.LicenseManager;

import java.util.AbstractMap;
import java.util.Locale;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * The licence an upgrade starts from: the registered licence of this installation, and the
 * order ID of the last upgrade the licence server activated.
 */
public class LicenseModel
{
    private static final String SECTION = "license"; //$NON-NLS-1$
    static final String ORDER_ID = "orderId"; //$NON-NLS-1$

    private final LicenseInfo license;

    public LicenseModel(LicenseInfo license)
    {
        this.license = license;
    }

    /**
     * @return The model of the licence registered now.
     */
    public static LicenseModel current()
    {
        return new LicenseModel(LicenseManager.getInstance().getLicense());
    }

    public String getLicenseKey()
    {
        return license.isValid() ? license.getLicenseKey() : null;
    }

    public String getName()
    {
        return license.getName();
    }

    public String getEmail()
    {
        return license.getContactEmail();
    }

    /**
     * @return The licence type (Flags), 0 when no valid licence is registered.
     */
    public int getType()
    {
        return LicenseFactory.typeOf(license);
    }

    public String getProductName()
    {
        return license.isValid() ? license.getProductName().toLowerCase(Locale.ROOT) : "unregistered"; //$NON-NLS-1$
    }

    /**
     * @return The order ID of the last activated upgrade, null when there is none.
     */
    public String getOrderId()
    {
        return section().get(ORDER_ID);
    }

    void remember(AbstractMap.SimpleEntry entry)
    {
        if (entry.getValue() != null)
        {
            section().put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    private static IDialogSettings section()
    {
        return DialogSettings.getOrCreateSection(Activator.getDefault().getDialogSettings(), SECTION);
    }
}
