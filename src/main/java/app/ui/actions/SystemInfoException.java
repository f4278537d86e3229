package app.ui.actions;

/**
 * The system information could not be collected.
 */
public class SystemInfoException extends Exception {
    private static final long serialVersionUID = 1L;

    public SystemInfoException(String message, Throwable cause) {
        super(message, cause);
    }
}
