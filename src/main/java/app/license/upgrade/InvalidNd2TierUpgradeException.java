package app.license.upgrade;

import app.diagnostics.CommonMessages;

/**
 * This exception is thrown when the user tries to upgrade one ND2 license and another backup handle has higher tier
 */
public class InvalidNd2TierUpgradeException extends LicenseUpgradeException
{
	private static final long serialVersionUID = -5816617150294164827L;

	@Override
	public String getLocalizedMessage()
	{
		return CommonMessages.IllegalUpgrade_invalidND2TierUpgradeLicense;
	}
}
