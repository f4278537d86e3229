/*
 * Tests the error report dialog by opening it as the program does and working its controls from a
 * shell-open hook. Submit goes to a local server: either the report server stub, which stores what
 * it receives, or a plain HTTP server whose answer each case sets. The message shown after each
 * submission is recorded in the confirmations list. The report address is passed through a system
 * property that is cleared after each test, and controls are found by walking the widget tree and
 * matching type, style or text.
 */
package app.diagram.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.apache.commons.httpclient.Header;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import app.diagnostics.Activator;
import app.diagnostics.CommonMessages;
import app.http.headers.HeaderInfo;
import app.report.stub.ReportServer;
import app.test.TestSupport;
import app.widget.LabeledText;

public class ErrorReportDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the text of each message that answered Submit, in order, built by joining its
     * non-empty labels.
     */
    private final List<String> confirmations = new ArrayList<>();

    @After
    public void clearAddress() {
        System.clearProperty("app.report.url");
    }

    /**
     * Collects every descendant of the given type depth first, including those nested inside
     * matching composites.
     */
    private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Composite)
                found.addAll(find((Composite) child, type));
        }
        return found;
    }

    /**
     * Non-button matches are read as Labels, so the type must be Button or Label. The get call
     * throws if no control has the text.
     */
    private static Control withText(Shell shell, Class<? extends Control> type, String text) {
        return find(shell, type).stream().filter(c -> text.equals(c instanceof Button ? ((Button) c).getText() : ((Label) c).getText()))
            .findFirst().get();
    }

    /**
     * The first read-only text field holds the failure's stack trace and any submission error.
     */
    private static String details(Shell shell) {
        return find(shell, Text.class).stream().filter(t -> (t.getStyle() & SWT.READ_ONLY) != 0).findFirst().get().getText();
    }

    /** Presses Submit; the message that answers it is recorded and closed. */
    private void submit(Shell shell) {
        // The hook is set before the click because the message opens while the click is being
        // handled.
        TestSupport.whenShellOpens(s -> s.getData() instanceof MessageDialog, s -> {
            confirmations.add(find(s, Label.class).stream().map(Label::getText).filter(t -> !t.isEmpty()).collect(Collectors.joining(" ")));
            s.close();
        });
        withText(shell, Button.class, CommonMessages.ErrorReportDialog2_submitButtonText).notifyListeners(SWT.Selection, new Event());
    }

    /** Shows the dialog for a failure as the program does and runs the action inside it. */
    private void report(Consumer<Shell> action) throws Throwable {
        // The hook runs inside the dialog's event loop, so a failed assertion is kept here and
        // thrown after show returns. Closing the shell in the finally block lets show return even
        // then.
        Throwable[] failure = new Throwable[1];
        TestSupport.whenShellOpens(s -> s.getData() instanceof ErrorReportDialog, shell -> {
            try {
                action.accept(shell);
            } catch (Throwable e) {
                failure[0] = e;
            } finally {
                if (!shell.isDisposed())
                    shell.close();
            }
        });
        ErrorReportDialog.show(Display.getCurrent().getActiveShell(), "Copy failed", new IllegalStateException("disk gone"));
        if (failure[0] != null)
            throw failure[0];
    }

    @Test
    public void submitSendsTheReportWithItsAttachmentToTheServer() throws Throwable {
        Path reports = folder.newFolder("reports").toPath();
        // The stub's port is read back to build the address, and what the stub stores is checked
        // under the reports folder below.
        ReportServer server = ReportServer.start(0, reports, "1.0.0");
        System.setProperty("app.report.url", "http://127.0.0.1:" + server.getPort() + "/");
        try {
            report(shell -> {
                assertTrue(details(shell).contains("java.lang.IllegalStateException: disk gone"));
                assertTrue(details(shell).contains("at app.diagram.parts.ErrorReportDialogTest"));
                Text detailsText = find(shell, Text.class).stream().filter(t -> (t.getStyle() & SWT.READ_ONLY) != 0).findFirst().get();
                // Dragging the heading moves the dialog step by step while the button is down
                Control heading = withText(shell, Label.class, CommonMessages.ErrorReportDialog2_messageLabelText);
                org.eclipse.swt.graphics.Point start = shell.getLocation();
                // The first point is the press and the others are moves. The expected shift of
                // (40, 50) is the sum of each move's distance from the press point: (20, 20) and
                // then (20, 30).
                for (int[] xy : new int[][] { { 10, 10 }, { 30, 30 }, { 30, 40 } }) {
                    Event event = new Event();
                    event.x = xy[0];
                    event.y = xy[1];
                    heading.notifyListeners(xy[0] == 10 ? SWT.MouseDown : SWT.MouseMove, event);
                }
                heading.notifyListeners(SWT.MouseUp, new Event());
                assertEquals(new org.eclipse.swt.graphics.Point(start.x + 40, start.y + 50), shell.getLocation());
                // The toggle's text depends on whether the details are shown, so the button is
                // found by the current state, and two clicks must restore that state.
                boolean shown = detailsText.getVisible();
                Button toggle = (Button) withText(shell, Button.class, shown ? CommonMessages.ErrorReportDialog2_toggleDetailsButtonHideText
                    : CommonMessages.ErrorReportDialog2_toggleDetailsButtonShowText);
                toggle.notifyListeners(SWT.Selection, new Event());
                assertEquals(!shown, detailsText.getVisible());
                toggle.notifyListeners(SWT.Selection, new Event());
                assertEquals(shown, detailsText.getVisible());
                // The email rule: an invalid address shows the label, an empty or valid one hides it
                LabeledText email = find(shell, LabeledText.class).get(0);
                Control invalid = withText(shell, Label.class, CommonMessages.ErrorReportDialog2_invalidEmailAddressLabelText);
                email.setText("jane.example.org");
                assertTrue(invalid.getVisible());
                email.setText("");
                assertFalse(invalid.getVisible());
                email.setText("jane@example.org");
                assertFalse(invalid.getVisible());
                // Submit is pressed only after a valid address is entered, which the settings
                // check at the end expects to find saved.
                submit(shell);
            });
        } finally {
            server.stop();
        }
        assertEquals(List.of(CommonMessages.ErrorReportDialog2_submissionErrorSucceeded), confirmations);
        // The stub keeps one folder per report, holding the report page and the zipped attachment.
        File[] stored = reports.toFile().listFiles();
        assertEquals(1, stored.length);
        String text = Files.readString(stored[0].toPath().resolve("report.html"), StandardCharsets.UTF_8);
        // The subject is built from the exception's simple name and message, and the dialog's
        // title appears as the comment.
        assertTrue(text.startsWith("From: jane@example.org<br>Subject: IllegalStateException: disk gone"));
        assertTrue(text.contains("Comment:<br>Copy failed<br>"));
        File zip = stored[0].listFiles((dir, name) -> name.startsWith("error-report") && name.endsWith(".zip"))[0];
        try (ZipFile archive = new ZipFile(zip)) {
            // Sorting the entry names puts the details before the system information.
            List<String> names = archive.stream().map(e -> e.getName()).sorted().collect(Collectors.toList());
            assertTrue(names.get(0).startsWith("details") && names.get(1).startsWith("system-info"));
        }
        IDialogSettings settings = Activator.getDefault().getDialogSettings().getSection("ErrorReportDialog");
        assertEquals("jane@example.org", settings.get("email"));
        // Closing saves the typed address and the two sash weights in the dialog's settings
        // section.
        assertEquals(2, settings.getArray("sashWeights").length);
    }

    @Test
    public void anotherErrorIsAddedToTheTypedComment() throws Throwable {
        report(shell -> {
            // The comment is the multi-line text that is not read-only, which tells it apart from
            // the details field.
            Text comment = find(shell, Text.class).stream().filter(t -> (t.getStyle() & (SWT.MULTI | SWT.READ_ONLY)) == SWT.MULTI).findFirst().get();
            comment.setText("It failed while I copied the backup");
            // A second failure reported while the dialog is open must add its title after the
            // typed text, keeping that text at the start.
            ErrorReportDialog.show(shell, "Copy failed again", new IllegalStateException("disk gone"));
            assertTrue(comment.getText(), comment.getText().startsWith("It failed while I copied the backup")
                && comment.getText().endsWith("Copy failed again"));
        });
    }

    @Test
    public void submitRefusesAWrongStatusContentTypeOrCodeAndAStoppedServer() throws Throwable {
        // Checks the text form of a response, with each header rendered as name, colon, value and
        // CRLF.
        assertEquals("HeaderInfo[statusCode=200, headers=[A: b\r\n], body=c]", new HeaderInfo(new Header[] { new Header("A", "b") }, 200, "c").toString());
        // Holds the status, content type and body of the next answer, which each case sets before
        // it presses Submit.
        String[] answer = new String[3];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read in full before the answer is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer[1]);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("app.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        String form = "application/x-www-form-urlencoded";
        try {
            report(shell -> {
                String[][] cases = { { "500", form, "code=0&version=1.0.0", "answered with HTTP status 500" },
                    { "200", "text/html", "code=0&version=1.0.0", "answered with the content type [text/html]" },
                    { "200", form, "code=3&reason=Report+too+large&version=1.0.0", "refused the report: Report too large" } };
                // Each case answers wrongly with an error status, a content type other than form
                // data, or a refusal code with its reason, and the details must then name that
                // cause.
                for (String[] c : cases) {
                    System.arraycopy(c, 0, answer, 0, 3);
                    submit(shell);
                    assertTrue(details(shell), details(shell).contains("Error while submitting the report:\njava.lang.Exception: The report server " + c[3]));
                }
                // With the server stopped, the connection itself fails and the exception type
                // appears in the details.
                server.stop(0);
                submit(shell);
                assertTrue(details(shell).contains("Error while submitting the report:\njava.net.ConnectException"));
            });
        } finally {
            server.stop(0);
        }
        // All four submissions, three refused and one unreachable, end in the same error message.
        assertEquals(4, confirmations.size());
        assertTrue(confirmations.stream().allMatch(CommonMessages.ErrorReportDialog2_submissionErrorMessage::equals));
    }
}
