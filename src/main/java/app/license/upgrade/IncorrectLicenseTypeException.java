package app.license.upgrade;

import app.diagnostics.CommonMessages;

import java.text.MessageFormat;

/**
 * This exception is thrown when the user tries to upgrade different types of licenses.
 */
public class IncorrectLicenseTypeException extends LicenseUpgradeException
{
	private static final long serialVersionUID = -5798258001110732552L;

	private final int licenseType;
	private final String detail;
	
    /**
     * Initializes the detail information for this exception.
     * 
     * @param licenseType
     *            The type of license.
     * @param detail
     *            A detail description of the exception.
     */
	public IncorrectLicenseTypeException(int licenseType, String detail)
	{
		this.licenseType = licenseType;
		this.detail = detail;
	}

	@SuppressWarnings("incomplete-switch")
    @Override
	public String getLocalizedMessage()
	{
		return MessageFormat.format(CommonMessages.IllegalUpgrade_incorrectLicenseTypesCannotUpgrade, describeLicenseType(), detail);
	}

	private String describeLicenseType()
    {
        switch (licenseType)
        {
            case 2: return CommonMessages.IllegalUpgrade_nd1TypeStandard;
            case 4:
            case 12: return CommonMessages.IllegalUpgrade_nd1TypePro;
            default: return CommonMessages.IllegalUpgrade_unknownLicenseType;
        }
    }

}
