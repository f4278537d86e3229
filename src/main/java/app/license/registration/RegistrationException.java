/*
 * Checked exception for registration failures, wrapping either a cause or a message.
 */
package app.license.registration;

class RegistrationException extends Exception {
	
	private static final long serialVersionUID = -3106834290705559841L;

	RegistrationException(Throwable cause) {
		super(cause);
	}

	RegistrationException(String msg) {
		super(msg);
	}
}
