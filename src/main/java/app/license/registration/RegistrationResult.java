/*
 * Immutable registration outcome that pairs a parsed license with a result detail; it counts as
 * successful only when the license is valid and the detail code is zero.
 */
package app.license.registration;

import app.license.upgrade.LicenseInfo;

final class RegistrationResult implements RegistrationOutcome {
	private final LicenseInfo license;
	private final ResultDetail detail;

	/**
	 * Parses the same contents twice, once as the license and once as the result detail.
	 */
	static RegistrationOutcome create(String contents) {
		return new RegistrationResult(
			LicenseFactory.parse(contents), ResultDetail.of(contents));
	}

	RegistrationResult(LicenseInfo license, ResultDetail detail) {
		this.license = license;
		this.detail = detail;
	}

	@Override
	public boolean isSuccessful() {
		if (!this.license.isValid())
			return false;

		// Any nonzero code fails, including the negative codes from RegistrationResultFactory,
		// even when the license is valid.
		if (detail.getCode() != 0)
			return false;

		return true;
	}

	@Override
	public LicenseInfo getLicense() {
		return license;
	}

	@Override
	public String getMessage() {
		return detail.getMessage();
	}

	@Override
	public int getCode() {
		return detail.getCode();
	}
	
	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (detail == null ? 0 : detail.hashCode());
		result = 31 * result + (license == null ? 0 : license.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class is final, so this matches only RegistrationResult instances, which keeps
		// equality symmetric.
		if (!(obj instanceof RegistrationResult))
			return false;

		RegistrationResult other = (RegistrationResult) obj;

		if (this.detail == null) {
			if (other.detail != null)
				return false;
		} else if (!this.detail.equals(other.detail)) {
			return false;
		}
		if (this.license == null) {
			if (other.license != null)
				return false;
		} else if (!this.license.equals(other.license)) {
			return false;
		}

		return true;
	}
}
