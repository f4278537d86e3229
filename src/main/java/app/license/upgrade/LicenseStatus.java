package app.license.upgrade;

/**
 * Unified view of a license status.
 */
public interface LicenseStatus
{
	boolean isUpgradable();
	String getLicenseId();
	int getTier();
}
