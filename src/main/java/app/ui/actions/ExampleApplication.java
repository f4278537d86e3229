/*
 * Starts its own display and a four-column shell, with sections separated by bold headings. The
 * first section is a checkable, reorderable layer list in a ViewerHost; its checked elements are
 * republished through a SelectionProviderBase into a label. Next comes a command field with a
 * delay spinner and Run and Check buttons, whose results are computed by schedule on a
 * TaskScheduler and posted back to a label. A diagram files section counts the files once at
 * startup and offers a save dialog, and a delete section feeds the chosen paths to a
 * PathListOperation. The event loop runs until the shell closes. The shared scheduler is then
 * cancelled, and the display is disposed even when an exception escapes.
 */
package app.ui.actions;

import app.copy.batch.PathListOperation;
import app.diagram.parts.DiagramFileDialog;
import app.diagram.parts.ResourceWrapper;
import app.diagram.parts.SelectionProviderBase;
import app.diagram.parts.SpinnerFactory;
import app.executor.TaskScheduler;
import app.process.CommandProvider;
import app.process.ProcessRunner;
import app.ui.viewers.OrderedListProvider;
import app.ui.viewers.SelectionHandler;
import app.ui.viewers.ViewerHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * The example of the plug-in's API that no command reaches: a window with the item selection widget, a
 * command run by the process runner after a delay, a diagram file dialog, and the deletion of files and
 * folders. Started as the application {@code example} of the launcher.
 */
public class ExampleApplication implements IApplication {

    /**
     * Held in a field because the anonymous SelectionHandler is built inside the ViewerHost
     * constructor call, where a local variable could not yet be referenced. The handler reads the
     * field only when it is notified, after assignment.
     */
    private ViewerHost host;

    @Override
    public Object start(IApplicationContext context) throws IOException {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Example");
        shell.setLayout(new GridLayout(4, false));
        // The wrapper is closed when the block ends, after the event loop; the bold font is used
        // only for the headings.
        try (ResourceWrapper bold = new ResourceWrapper(new Font(display, "Sans", 10, SWT.BOLD))) {
            heading(shell, "Layers: check the ones to show, reorder them with the buttons or by dragging", bold);
            SelectionProviderBase layers = new SelectionProviderBase();
            host = new ViewerHost("layers", new OrderedListProvider(List.of("Nodes", "Edges", "Labels", "Grid", "Legend")),
                parent -> List.of("Nodes", "Edges"), new SelectionHandler() {
                    // The no-argument notification does nothing; only the named overload
                    // republishes the checks.
                    @Override
                    public void notifyChanged() {
                    }

                    @Override
                    public void notifyChanged(String viewerName) {
                        // Publishes the checked elements, in the viewer's order, as the new
                        // selection, which the listener below turns into the text of the shown
                        // label.
                        layers.setSelection(new StructuredSelection(ViewerHost.getViewer(host).getCheckedElements()));
                    }
                });
            Control control = host.createControl(shell);
            control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
            Label shown = label(shell, "");
            layers.addSelectionChangedListener(event -> shown.setText("Shown, in this order: "
                + ((IStructuredSelection) event.getSelection()).toList()));
            host.refresh();

            heading(shell, "Command: run (its output) or check (the output only when it fails) after a delay", bold);
            Text command = new Text(shell, SWT.BORDER);
            command.setText("uname -sr");
            command.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            Spinner delay = SpinnerFactory.createSpinner(shell, 0, 10, 1);
            delay.setToolTipText("Delay in seconds");
            Button run = new Button(shell, SWT.PUSH);
            run.setText("Run");
            Button check = new Button(shell, SWT.PUSH);
            check.setText("Check");
            Label output = label(shell, "");
            // One scheduler serves both Run and Check, so it can be cancelled once the window
            // closes.
            TaskScheduler scheduler = new TaskScheduler();
            ProcessRunner runner = new ProcessRunner();
            run.addListener(SWT.Selection, event -> {
                // The command is read from the text field at click time, not when the window was
                // built.
                CommandProvider provider = new CommandProvider(command.getText());
                // The spinner's value is used as the delay in seconds.
                schedule(scheduler, delay.getSelection(), output, () -> "Output: " + runner.runCommandIgnoringExit(provider));
            });
            check.addListener(SWT.Selection, event -> {
                CommandProvider provider = new CommandProvider(command.getText());
                schedule(scheduler, delay.getSelection(), output, () -> {
                    String failure = runner.runCommand(provider);
                    // A null from runCommand is reported as a pass; any other string is shown as
                    // the failure.
                    return failure == null ? "Passed (runCommand gave null)" : "Failed: " + failure;
                });
            });

            heading(shell, "Diagram files", bold);
            // Creates the instance location folder if it is missing, so the walk and the save
            // dialog have a directory to work in.
            Path workspace = Files.createDirectories(Path.of(Platform.getInstanceLocation().getURL().getPath()));
            FileCounter counter = new FileCounter();
            counter.setRoot(workspace);
            // The tree is walked once before the window opens, so files saved later do not change
            // the label.
            Files.walkFileTree(workspace, counter);
            label(shell, counter.getFileCount() + " diagram files in " + workspace + " and its "
                + counter.getDirectoryCount() + " folders");
            Button save = new Button(shell, SWT.PUSH);
            save.setText("Save diagram as...");
            Label chosen = label(shell, "");
            save.addListener(SWT.Selection, event -> chosen.setText("Chosen: "
                + DiagramFileDialog.openSaveDialog(shell, "untitled.diagram", workspace.toString(), true)));

            heading(shell, "Delete: files, then a folder with its contents (Cancel for none)", bold);
            Button delete = new Button(shell, SWT.PUSH);
            delete.setText("Delete...");
            Label deleted = label(shell, "");
            delete.addListener(SWT.Selection, event -> {
                List<Path> paths = new ArrayList<>();
                FileDialog files = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
                files.setText("Files to delete (Cancel for none)");
                if (files.open() != null)
                    for (String name : files.getFileNames())
                        paths.add(Path.of(files.getFilterPath(), name));
                DirectoryDialog folder = new DirectoryDialog(shell);
                folder.setText("Delete");
                folder.setMessage("Folder to delete with its contents (Cancel for none)");
                if (folder.open() != null)
                    paths.add(Path.of(folder.getFilterPath()));
                if (paths.isEmpty())
                    return;
                PathListOperation operation = new PathListOperation(paths);
                // Each deletion gets its own scheduler and no delay.
                schedule(new TaskScheduler(), 0, deleted, () -> {
                    // Runs with a null monitor. The label shows the succeeded result followed by
                    // one Failed line for each child status.
                    IStatus status = operation.run(null);
                    return "Deleted: " + operation.getSucceeded() + Arrays.stream(status.getChildren())
                        .map(failure -> "\nFailed: " + failure.getMessage()).collect(Collectors.joining());
                });
            });

            shell.setSize(680, 700);
            shell.open();
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch())
                    display.sleep();
            }
            // Cancels pending Run or Check tasks once the window has closed.
            scheduler.cancel();
        } finally {
            // Runs even when creating the folder or walking the tree throws an IOException.
            display.dispose();
        }
        return IApplication.EXIT_OK;
    }

    @Override
    public void stop() {
    }

    private static Label label(Shell shell, String text) {
        // Each label spans all four columns, so it takes a row of its own.
        Label label = new Label(shell, SWT.WRAP);
        label.setText(text);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
        return label;
    }

    private static void heading(Shell shell, String text, ResourceWrapper font) {
        label(shell, text).setFont((Font) font.getResource());
    }

    /** Runs the task after the delay off the user interface, then shows its result. */
    private static void schedule(TaskScheduler scheduler, int delay, Label output, Callable<String> task) {
        // The display is taken here, on the UI thread, so the scheduler thread can post the result
        // back through it.
        Display display = output.getDisplay();
        // Shown at once, before the delay runs out.
        output.setText("Running...");
        scheduler.schedule(delay, TimeUnit.SECONDS, () -> {
            String result;
            try {
                result = task.call();
            } catch (Exception e) {
                // Any exception from the task becomes its text, so the label always gets a result.
                result = e.toString();
            }
            // Copied into a variable that is assigned once, because result is assigned on two
            // paths and a lambda may only capture an effectively final variable.
            String text = result;
            display.asyncExec(() -> {
                // The window may have closed during the delay; a disposed label is skipped.
                if (!output.isDisposed()) {
                    output.setText(text);
                    // Lays the label out again, since its new text may wrap to more lines.
                    output.requestLayout();
                }
            });
        });
    }
}
