package app.license.registration;

import app.license.upgrade.LicenseInfo;

/*
 * The outcome of a registration: the licence the server answered with, and its result code and message.
 */
public interface RegistrationOutcome {
	boolean isSuccessful();

	LicenseInfo getLicense();

	String getMessage();

	int getCode();
}
