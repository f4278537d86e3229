package app.license.upgrade;

/**
 * Thin wrapper exception around another exception.
 */
public class UpgradeWrapperException extends Exception
{
	private static final long serialVersionUID = 1596434341760644209L;

	UpgradeWrapperException(Exception e)
	{
		super(e);
	}
}
