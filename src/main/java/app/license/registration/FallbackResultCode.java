/*
 * Parses the same contents two ways and answers from the primary code when it is valid, falling
 * back to the backup code otherwise.
 */
package app.license.registration;

/*
 * This ResultCode represents a primary ResultCode with a
 * fallback backup alternative ResultCode.
 */
class FallbackResultCode extends ResultCode {
	private final PrimaryResultCode primary;
	private final BackupResultCode fallback;

	FallbackResultCode(String contents) {
		// Neither override reads this base code; both consult the wrapped codes instead.
		super(0);

		this.primary = new PrimaryResultCode(contents);
		this.fallback = new BackupResultCode(contents);
	}

	@Override
	boolean isValid() {
		if (this.primary.isValid())
			return true;

		if (this.fallback.isValid())
			return true;

		return false;
	}

	@Override
	int getCode() {
		if (this.primary.isValid()) {
			return this.primary.getCode();
		}

		return this.fallback.getCode();
	}
}
