/*
 * Holds one integer code and treats only -1 as invalid; every other value, including zero, is
 * valid.
 */
package app.license.registration;

class ResultCode {
	static final int INVALID = -1;
	private final int code;
	
	ResultCode(int code) {
		this.code =  code;
	}

	boolean isValid() {
		return this.code != INVALID;
	}

	int getCode() {
		return this.code;
	}
}
