package app.diagnostics;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * A unit of work that runs with progress and reports its outcome as a status.
 */
public interface Operation {

    /**
     * Carries out the work.
     *
     * @param monitor reports progress and cancellation
     * @return the outcome; the failures met are ERROR statuses in it
     */
    IStatus run(IProgressMonitor monitor) throws CoreException;
}
