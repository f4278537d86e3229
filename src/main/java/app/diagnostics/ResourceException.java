package app.diagnostics;

/**
 * Thrown when a cached resource cannot be created.
 */
public class ResourceException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
