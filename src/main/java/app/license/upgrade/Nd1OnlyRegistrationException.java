package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.diagnostics.LinkUrls;

/**
 * This exception is thrown when the user is trying to register with an ND1 license.
 */
public class Nd1OnlyRegistrationException extends LicenseUpgradeException
{
	private static final long serialVersionUID = -2097385378059012232L;

	@Override
	public String getLocalizedMessage()
	{
		return CommonMessages.IllegalUpgrade_registrationWithOnlyAnND1License;
	}

	/**
	 * Gets the URL of a help document pertaining to this exception.
	 *
	 * @return The URL to the help doc.
	 */
	public String getInfoUrl()
	{
		return LinkUrls.build(CommonMessages.IllegalUpgrade_registrationWithOnlyAnND1LicenseInfoURL);
	}
}
