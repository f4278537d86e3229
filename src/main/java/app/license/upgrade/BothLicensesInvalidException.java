package app.license.upgrade;

import app.diagnostics.CommonMessages;

/**
 * This exception is thrown when the user tries to upgrade either ND1 or ND2 license where both are invalid or only one has been validated and is invalid.
 */
public class BothLicensesInvalidException extends LicenseUpgradeException
{
	private static final long serialVersionUID = -507685611378547073L;

	private final boolean nd1Invalid;
	private final boolean nd2Invalid;

    /**
     * Initializes the information for the exact licenses.
     *
     * @param nd1Invalid
     *            True if the ND1 license is not valid.
     * @param nd2Invalid
     *            True if the ND2 license is not valid.
     */
	public BothLicensesInvalidException(boolean nd1Invalid, boolean nd2Invalid)
	{
		assert nd1Invalid || nd2Invalid;
		this.nd1Invalid = nd1Invalid;
		this.nd2Invalid = nd2Invalid;
	}

	@Override
	public String getLocalizedMessage()
	{
		return nd1Invalid && nd2Invalid ? CommonMessages.IllegalUpgrade_bothND1andND2LicensesInvalid :
				           (nd1Invalid ? CommonMessages.IllegalUpgrade_nd1LicenseInvalid : CommonMessages.IllegalUpgrade_nd2LicenseInvalid);
	}
}
