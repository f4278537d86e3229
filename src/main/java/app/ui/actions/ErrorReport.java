package app.ui.actions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

/**
 * An error to be reported: its subject, an id that names the report, and the report's text.
 */
public class ErrorReport {
    private final String message;
    private final Throwable exception;
    private final UUID id = UUID.randomUUID();
    private final Version version = FrameworkUtil.getBundle(ErrorReport.class).getVersion();

    public ErrorReport(String message, Throwable exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getSubject() {
        if (exception == null)
            return message != null ? message : "Error report"; //$NON-NLS-1$
        String subject = exception.getClass().getSimpleName();
        return exception.getMessage() != null ? subject + ": " + exception.getMessage() : subject; //$NON-NLS-1$
    }

    public UUID getId() {
        return id;
    }

    public String formatReport(String email, String comment, String details) {
        return "Subject: " + getSubject() + "\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "Report: " + id + "\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "Version: " + version + "\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "Email: " + email + "\n" //$NON-NLS-1$ //$NON-NLS-2$
            + (message != null ? "Message: " + message + "\n" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + "\nComment:\n" + comment + "\n\nDetails:\n" + details; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Writes the text into a new temporary file whose name starts with the given prefix; the file is
     * deleted when the program ends.
     */
    public File writeTempFile(String prefix, String text) throws IOException {
        File file = File.createTempFile(prefix, ".txt"); //$NON-NLS-1$
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Whether the running version is at least the given current version of the product.
     */
    public boolean isCurrent(Version current) {
        return version.compareTo(current) >= 0;
    }
}
