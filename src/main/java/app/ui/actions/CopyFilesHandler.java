/*
 * Runs a command that asks for source files, then one source folder, then a target folder. It maps
 * each source, in the order picked, to a path of the same name inside the target. It asks before
 * replacing anything that exists, then runs a MapCopyOperation as a Job shown in a progress
 * dialog. When the job ends with an ERROR result, a job listener passes the status to showFailure
 * on the UI thread. showFailure joins the failure messages and offers to report them.
 */
package app.ui.actions;

import app.copy.batch.MapCopyOperation;
import app.diagnostics.CommonMessages;
import app.diagram.parts.ErrorReportDialog;
import app.diagram.parts.MessageDialogWithLink;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * Copies files and a folder tree that the user picks into a target folder, as a job with
 * progress; a copy that fails is shown to the user.
 */
public class CopyFilesHandler extends AbstractHandler {

    private static final String TITLE = CommonMessages.CopyFilesHandler_title;

    @Override
    public Object execute(ExecutionEvent event) {
        Shell shell = HandlerUtil.getActiveShell(event);

        // Pick the files, then a folder, to copy
        List<Path> sources = new ArrayList<>();
        FileDialog fileDialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
        fileDialog.setText(CommonMessages.CopyFilesHandler_fileDialogText);
        // Cancelling the file dialog returns null and adds no files. The chosen names are relative
        // to the dialog's filter path.
        if (fileDialog.open() != null)
            for (String name : fileDialog.getFileNames())
                sources.add(Paths.get(fileDialog.getFilterPath(), name));
        // The folder is asked for even after files were picked. Either dialog may be cancelled,
        // but at least one source is needed to go on.
        String folder = openDirectoryDialog(shell, CommonMessages.CopyFilesHandler_folderDialogMessage);
        if (folder != null)
            sources.add(Paths.get(folder));
        if (sources.isEmpty())
            return null;

        // Pick the target folder
        String target = openDirectoryDialog(shell, CommonMessages.CopyFilesHandler_targetDialogMessage);
        if (target == null)
            return null;
        Map<Path, Path> sourceTargets = new LinkedHashMap<>();
        for (Path source : sources)
            sourceTargets.put(source, Paths.get(target).resolve(source.getFileName()));

        // What exists already is replaced only when the user agrees
        CopyOption[] options = new CopyOption[0];
        // The question is asked only if at least one target already exists. If the user answers
        // no, options stay empty and the operation gets no replace option.
        if (sourceTargets.values().stream().anyMatch(Files::exists) && MessageDialog.openQuestion(shell, TITLE,
            NLS.bind(CommonMessages.CopyFilesHandler_replaceQuestionMessage, target)))
            options = new CopyOption[] { StandardCopyOption.REPLACE_EXISTING };

        MapCopyOperation operation = new MapCopyOperation(sourceTargets, options);
        // A CoreException is turned into the job's result so that the failure reaches the done
        // listener instead of escaping the job.
        Job job = Job.create(TITLE, monitor -> {
            try {
                return operation.run(monitor);
            } catch (CoreException e) {
                return e.getStatus();
            }
        });
        // Suppresses the progress service's own error prompt, so showFailure is the only report of
        // a failed copy.
        job.setProperty(IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY, Boolean.TRUE);
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent jobEvent) {
                // Only ERROR severity is shown; warnings, OK and cancel results open nothing. done
                // may run off the UI thread, so the dialog is opened through asyncExec.
                if (jobEvent.getResult().getSeverity() == IStatus.ERROR)
                    shell.getDisplay().asyncExec(() -> showFailure(shell, jobEvent.getResult()));
            }
        });
        job.schedule();
        // The job is scheduled before the progress dialog is shown for it.
        PlatformUI.getWorkbench().getProgressService().showInDialog(shell, job);
        return null;
    }

    /**
     * Returns the chosen directory, or null when the user cancels.
     */
    private static String openDirectoryDialog(Shell shell, String message) {
        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setText(TITLE);
        dialog.setMessage(message);
        return dialog.open();
    }

    /**
     * Shows the user a copy that failed. The one place where a failed copy is reported: the user is
     * asked whether to report it, and the error report dialog opens on yes.
     */
    static void showFailure(Shell shell, IStatus status) {
        // A multi-status reports each child on its own line, so two failed copies give two lines.
        // Only the first failure's exception goes to the error report.
        IStatus[] failures = status.isMultiStatus() ? status.getChildren() : new IStatus[] { status };
        String message = Arrays.stream(failures).map(IStatus::getMessage).collect(Collectors.joining("\n")); //$NON-NLS-1$
        if (MessageDialogWithLink.askReportIssue(shell, message))
            ErrorReportDialog.show(shell, message, failures[0].getException());
    }
}
