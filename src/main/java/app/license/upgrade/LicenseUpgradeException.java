package app.license.upgrade;

/**
 * A generic exception thrown during a license upgrade action.
 */
@SuppressWarnings({ "PMD.AtLeastOneConstructor", "PMD.AvoidDuplicateLiterals" })
public abstract class LicenseUpgradeException extends Exception
{
	private static final long serialVersionUID = 3812969972298686020L;

    /**
     * Gets a localized description of the reason this exception was thrown.
     *
     * @see java.lang.Exception#getLocalizedMessage()
     */
	@Override
	public abstract String getLocalizedMessage();
}
