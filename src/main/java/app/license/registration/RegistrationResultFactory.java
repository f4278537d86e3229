/*
 * Builds the fixed failure outcomes, each a nonzero code with a shared message. All of them carry
 * the empty license except the storage error, which keeps the license that could not be stored.
 */
package app.license.registration;

import app.diagnostics.CommonMessages;
import app.license.upgrade.LicenseInfo;

public class RegistrationResultFactory {

	static RegistrationResult communicationsErrorResult() {
		// Codes are shared: -50 here and for storage errors, and -40 for the three rejection
		// results; any nonzero value makes isSuccessful false.
		return new RegistrationResult(LicenseFactory.empty(), new ResultDetail(
				-50, CommonMessages.RegistrationResult_communicationsErrorMessage));
	}

	static RegistrationResult registrationFailedResult() {
		return new RegistrationResult(LicenseFactory.empty(), new ResultDetail(
				-40, CommonMessages.RegistrationResult_registrationFailedMessage));
	}

	static RegistrationResult licenseCodeUpgradeResult() {
		return new RegistrationResult(LicenseFactory.empty(), new ResultDetail(
				-40, CommonMessages.RegistrationResult_licenseCodeIsUpgradeMessage));
	}
	
	/**
	 * This factory is public, unlike the others, so it can be called from outside the package.
	 */
	public static RegistrationResult licenseCodeTierUpgradeResult() {
		return new RegistrationResult(LicenseFactory.empty(), new ResultDetail(
				-40, CommonMessages.RegistrationResult_licenseCodeIsTierUpgradeMessage));
	}

	static RegistrationResult storageErrorResult(LicenseInfo license) {
		return new RegistrationResult(license, new ResultDetail(
				-50, CommonMessages.RegistrationResult_errorStoringLicenseMessage));
	}
}
