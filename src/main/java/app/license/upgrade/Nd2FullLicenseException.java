package app.license.upgrade;

import app.diagnostics.CommonMessages;

/**
 * This exceptions is thrown when the user is trying to upgrade ND2 license with another ND2 license.
 */
public class Nd2FullLicenseException extends LicenseUpgradeException
{
	private static final long serialVersionUID = 581111911713186638L;

	@Override
	public String getLocalizedMessage()
	{
		return CommonMessages.IllegalUpgrade_nd2LicenseIsFullNotUpgrade;
	}
}
