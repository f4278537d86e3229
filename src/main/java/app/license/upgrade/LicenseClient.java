package app.license.upgrade;

import java.util.AbstractMap;

/**
 * This interface is used to unify the methods called from different implementations about the license.
 */
public interface LicenseClient
{
    /**
     * Get the current state of this backup handle.
     *
     * @return The handle's state.
     */
    Handles getState();

    /**
     * Gets the name of the user to whom this license is registered.
     *
     * @return The user's name as shown in the registration information.
     */
    String getUserName();

    /**
     * Gets the email address of the user to whom this license is registered.
     *
     * @return The user's email address as shown in the registration information.
     */
    String getEmail();

    /**
     * Gets the product code of the current installation of this product.
     *
     * @return A string representing the product code.
     */
    String getProductCode();

    /**
     * Gets the serial number of the current registration of this backup handle's license.
     *
     * @return The serial number as a string.
     */
    String getSerialNumber();

    /**
     * Gets the internal configuration entry for this backup handle's current license information.
     *
     * @return A configuration entry containing the license information.
     */
    AbstractMap.SimpleEntry getEntry();

    /**
     * Gets the current order ID associated with this license.
     *
     * @return A string representing the order ID.
     */
    String getOrderId();

    /**
     * Gets the purchase date of the current registration of this backup handle's license.
     *
     * @return A string representing the date the current license was purchased.
     */
    String getPurchaseDate();
    
	/**
	 * Activates the backup handle based on a new ND1 license.
	 * 
	 * @param licenseKey The local ND1 key.
	 * @param userEmail The email of the registering user.
	 * @return The new status of the license.
	 * @throws Nd1OnlyRegistrationException
	 *             Thrown when the registration is attempted with only an ND1 license.
	 */
	LicenseStatus activateLicense(String licenseKey, String userEmail) throws Nd1OnlyRegistrationException;

	/**
	 * Performs an upgrade action on this backup handle's license. 
	 * 
	 * @param oldOrderId The user's previous order ID.
	 * @param licenseKey The local ND1 key.
	 * @param newOrderId The user's order ID.
	 * @return The new status of the license.
	 * @throws LicenseUpgradeException
	 *             Thrown when the upgraded is not valid.
	 */
    LicenseStatus activateUpgradedLicense(String oldOrderId, String licenseKey, String newOrderId) throws LicenseUpgradeException;

	/**
	 * Validates the current license information for this backup handle.
	 * 
	 * @param orderIdStr The current user's order ID.
	 * @param userEmail The user's email.
	 * @return The new status of the license.
	 * @throws LicenseUpgradeException
	 *             Thrown when the upgraded is not valid.
     */
    LicenseStatus validateLicense(String orderIdStr, String userEmail) throws LicenseUpgradeException;
}
