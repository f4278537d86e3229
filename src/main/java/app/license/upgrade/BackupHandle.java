/*
 * Talks to the licence server for an upgrade and checks its answers against the upgrade rules.
 * Each request goes through send, which replaces the shared status map and moves state on only
 * when the answer carries an id. The serial, order ID and purchase date getters read that map, so
 * they stay null until some request succeeds.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.diagnostics.SystemSupport;
import app.license.registration.Flags;
import app.license.registration.LicenseFactory;
import app.license.registration.LicenseManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

/**
 * The licence client of an upgrade: applies the upgrade rules to what the licence server answers of
 * the codes. A failed connection is an UncheckedIOException.
 */
final class BackupHandle implements LicenseClient
{
    private final LicenseModel model;
    private Handles state = Handles.NEW;
    private Map<String, String> status = Collections.emptyMap();

    BackupHandle(LicenseModel model)
    {
        this.model = model;
    }

    @Override
    public Handles getState()
    {
        return state;
    }

    @Override
    public String getUserName()
    {
        return model.getName();
    }

    @Override
    public String getEmail()
    {
        return model.getEmail();
    }

    @Override
    public String getProductCode()
    {
        return SystemSupport.getProductCode();
    }

    @Override
    public String getSerialNumber()
    {
        return status.get("serial"); //$NON-NLS-1$
    }

    @Override
    public AbstractMap.SimpleEntry getEntry()
    {
        // The value is null until a request succeeds; LicenseModel.remember skips such an entry,
        // so nothing is stored.
        return new AbstractMap.SimpleEntry<>(LicenseModel.ORDER_ID, getOrderId());
    }

    @Override
    public String getOrderId()
    {
        return status.get("id"); //$NON-NLS-1$
    }

    @Override
    public String getPurchaseDate()
    {
        return status.get("purchased"); //$NON-NLS-1$
    }

    @Override
    public LicenseStatus activateLicense(String licenseKey, String userEmail) throws Nd1OnlyRegistrationException
    {
        // A version 1 key is refused before any request is made.
        if (isVersion1Key(licenseKey))
        {
            throw new Nd1OnlyRegistrationException();
        }
        return send(Handles.ACTIVATED, "/activate", "key", licenseKey, "email", userEmail); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public LicenseStatus activateUpgradedLicense(String oldOrderId, String licenseKey, String newOrderId) throws LicenseUpgradeException
    {
        if (isVersion1Key(newOrderId))
        {
            throw new Nd1OnlyRegistrationException();
        }
        // True when there is no old order and the licence key is null or not a version 1 key;
        // worked out before the request so both faults can be reported together below.
        boolean nd1Invalid = oldOrderId == null && !isVersion1Key(licenseKey);
        // Overwrites status and sets state to VALIDATED if the server knows the new order, even
        // when an exception follows.
        LicenseStatus upgrade = send(Handles.VALIDATED, "/validate", "id", newOrderId, "email", getEmail()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (nd1Invalid || upgrade == null)
        {
            throw new BothLicensesInvalidException(nd1Invalid, upgrade == null);
        }
        if (!upgrade.isUpgradable())
        {
            throw new Nd2FullLicenseException();
        }
        if (oldOrderId != null)
        {
            // This second validation replaces status with the old order's answer and throws if the
            // server refuses it. Tiers must step by one: an old tier 1 needs an upgrade of tier 2,
            // so a tier 3 upgrade is rejected.
            if (validateLicense(oldOrderId, getEmail()).getTier() + 1 != upgrade.getTier())
            {
                throw new InvalidNd2TierUpgradeException();
            }
        }
        else if ((model.getType() == Flags.FLAG_TWO) != (upgrade.getTier() == 1))
        {
            // A version 1 Standard licence upgrades to the first tier, a Pro one to the higher tiers
            throw new IncorrectLicenseTypeException(model.getType(), describeUpgrade(upgrade.getTier()));
        }
        // The upgrade starts from the old order ID when there is one, otherwise from the
        // registered licence key.
        LicenseStatus result = send(Handles.ACTIVATED, "/upgrade", "from", oldOrderId != null ? oldOrderId : licenseKey, //$NON-NLS-1$ //$NON-NLS-2$
                "id", newOrderId, "email", getEmail()); //$NON-NLS-1$ //$NON-NLS-2$
        if (result == null)
        {
            throw new BothLicensesInvalidException(false, true);
        }
        return result;
    }

    @Override
    public LicenseStatus validateLicense(String orderIdStr, String userEmail) throws LicenseUpgradeException
    {
        LicenseStatus result = send(Handles.VALIDATED, "/validate", "id", orderIdStr, "email", userEmail); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (result == null)
        {
            throw new BothLicensesInvalidException(false, true);
        }
        return result;
    }

    private boolean isVersion1Key(String key)
    {
        // Null is not a version 1 key; otherwise the key is turned into a licence for the current
        // user's name, and any non-zero type counts.
        return key != null && LicenseFactory.typeOf(LicenseFactory.create(key, getUserName())) != 0;
    }

    private static String describeUpgrade(int tier)
    {
        switch (tier)
        {
            case 1: return CommonMessages.LicenseTypeDescription_nd1StandardToND2Upgrade;
            case 2: return CommonMessages.LicenseTypeDescription_nd1ProToND2Upgrade;
            case 3: return CommonMessages.LicenseTypeDescription_nd1ProToND2PublisherUpgrade;
            default: return CommonMessages.LicenseTypeDescription_unknownLicenseType;
        }
    }

    /**
     * Posts the request; the licence status the server answers with, null when it refuses.
     */
    private LicenseStatus send(Handles next, String path, String... parameters)
    {
        String contents;
        try
        {
            contents = LicenseManager.request(path, parameters);
        }
        catch (IOException e)
        {
            // Rethrown unchecked because this method declares no checked exceptions;
            // LicenseWizard.describe shows it as the communications error message.
            throw new UncheckedIOException(e);
        }
        Map<String, String> answer = LicenseFactory.attributes(contents, "status"); //$NON-NLS-1$
        // An answer without an id counts as a refusal: null is returned, and state and status stay
        // unchanged.
        if (answer.get("id") == null) //$NON-NLS-1$
        {
            return null;
        }
        status = answer;
        state = next;
        // The returned status reads the same map the handle now holds, and keeps it even after
        // later requests replace status.
        return new LicenseStatus()
        {
            @Override
            public boolean isUpgradable()
            {
                // Only a case-insensitive "true" counts; a missing attribute gives false.
                return Boolean.parseBoolean(answer.get("upgradable")); //$NON-NLS-1$
            }

            @Override
            public String getLicenseId()
            {
                return answer.get("id"); //$NON-NLS-1$
            }

            @Override
            public int getTier()
            {
                try
                {
                    // A missing or non-numeric tier gives 0, since parseInt(null) also throws
                    // NumberFormatException.
                    return Integer.parseInt(answer.get("tier")); //$NON-NLS-1$
                }
                catch (NumberFormatException e)
                {
                    return 0;
                }
            }
        };
    }
}
