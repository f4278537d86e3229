package app.file.copy.ui.actions;

import app.diagnostics.Operation;
import app.diagnostics.PluginLogger;
import app.file.copy.SystemSupport;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Task that acts on one path. A failure is reported as an ERROR child of the status it
 * returns, never thrown.
 */
public abstract class PathTask implements Operation
{
  /** The path acted on */
  protected final Path path;

  /**
   * @param pathToUse the path acted on
   */
  protected PathTask(Path pathToUse)
  {
    path = pathToUse;
  } // end constructor

  /**
   * Carry out the task.
   *
   * @param monitor used to report progress.
   * @return MultiStatus holding the error met, if any
   */
  @Override
  public IStatus run(IProgressMonitor monitor)
  {
    SubMonitor subMonitor = SubMonitor.convert(monitor, 1);
    String taskName = NLS.bind(getTaskName(), path);
    subMonitor.subTask(taskName);
    String pluginId = new PluginLogger(SystemSupport.class).getPluginId();
    MultiStatus status = new MultiStatus(pluginId, IStatus.OK, taskName, null);
    try
    {
      perform(subMonitor);
    }
    catch (IOException e)
    {
      status.add(new Status(IStatus.ERROR, pluginId, taskName + ": " + e.getClass().getSimpleName(), e)); //$NON-NLS-1$
    } // try/catch
    return status;
  } // end run method

  /**
   * Returns the result of the task when it succeeded.
   *
   * @return the path acted on
   */
  public Path getSucceeded()
  {
    return path;
  } // end getSucceeded

  /**
   * Returns the name shown while the task runs; {0} is the path.
   */
  protected abstract String getTaskName();

  /**
   * Acts on the path.
   *
   * @param monitor used to report progress.
   */
  protected abstract void perform(SubMonitor monitor) throws IOException;

  /**
   * Walks the tree of the path with progress, leaving out the directory skipped (if any) with all it
   * holds: preVisit and postVisit act on each directory before and after its entries, visit on each file.
   */
  protected void walk(SubMonitor monitor, Path skipped, Visit preVisit, Visit visit, Visit postVisit) throws IOException
  {
    Files.walkFileTree(path, new SimpleFileVisitor<Path>()
    {
      @Override
      public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException
      {
        if (dir.equals(skipped))
        {
          return FileVisitResult.SKIP_SUBTREE;
        }
        preVisit.accept(dir);
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException
      {
        monitor.setWorkRemaining(100).split(1);
        visit.accept(file);
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException
      {
        super.postVisitDirectory(dir, e);
        postVisit.accept(dir);
        return FileVisitResult.CONTINUE;
      }
    });
  } // end walk

  /** Acts on a path of the tree walked */
  protected interface Visit
  {
    void accept(Path visited) throws IOException;
  }
}
