/*
 * Checked exception with no message or cause, whose only reachable constructor ignores its
 * argument.
 */
package app.license.registration;

class InternalSignalException extends Exception {
	
	private static final long serialVersionUID = 4171081844780627695L;
	
	private InternalSignalException() {}

	InternalSignalException(InternalSignalException internalSignalException) { this(); }
}
