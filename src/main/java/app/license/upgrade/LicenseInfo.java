package app.license.upgrade;

/**
 * Unified view of license information.
 */
public interface LicenseInfo
{
	boolean isValid();
	String getLicenseKey();
	String getName();
	String getProductName();
	String getContactEmail();
}
