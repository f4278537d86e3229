package app.copy.batch;

import app.diagnostics.Operation;
import app.file.copy.ResourceException;
import app.file.copy.SystemSupport;
import app.diagnostics.PluginLogger;
import app.file.copy.ui.actions.DirPathTask;
import app.file.copy.ui.actions.FilePathTask;
import app.file.copy.ui.actions.PathTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Operation operates on a list of items (files or directories) specified
 * at construction time.
 */
public class PathListOperation implements Operation
{
  /** Message of the combined status */
  private static final String STATUS_MESSAGE;
  private List<Path> paths;
  private List succeeded;

  static {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    // Decode the status message
    char[] chars = "\u0009?(\u0000z3\"*z\"\u000cb??m;*\u0001.<#!>!\u0017}".toCharArray();                         //$NON-NLS-1$
    int index = 0;
    do
    {
      int key;
      switch (index % 7)
      {
        case 0:
          key = 58;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 18;
          break;
        case 4:
          key = 121;
          break;
        case 5:
          key = 45;
          break;
        default:
          key = 59;
          break;
      }
      chars[index] = (char) (chars[index] ^ (119 ^ key));
      index++;
    } while (index < chars.length);
    STATUS_MESSAGE = new String(chars).intern();
  }

  /**
   * Construct a data structure for operating on a list of paths. When run, determines the type:
   * file or directory and executes a task for it. If neither a file nor directory can be
   * determined another task is used.
   */
  public PathListOperation(List listOfPaths)
  {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    paths = listOfPaths;
    succeeded = new ArrayList(paths.size());
  } // constructor

  /**
   * Carry out the operation.
   *
   * @param monitor used to partition unit of work and report progress.
   * @return MultiStatus combining the child status objects
   * @throws CoreException
   */
  @Override
  public IStatus run(IProgressMonitor monitor) throws CoreException
  {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    // -------------------------------------------------------------------------
    SubMonitor subMonitor = SubMonitor.convert(monitor, paths.size());
    // ------------------------------------
    String[] ancestorLabels = MappedCopyOperation.getLabels();
    PluginLogger logger = new PluginLogger(SystemSupport.class);
    String pluginId = logger.getPluginId();
    MultiStatus status = new MultiStatus(pluginId, IStatus.OK, STATUS_MESSAGE, null);
    succeeded.clear();
    // -------------------------------------------------------------------------
    // Create a task for each path
    PathTask[] tasks;
    tasks = paths.stream()
                 .map(this::createOperation)
                 .toArray(PathTask[]::new);
    for (PathTask task : tasks)
    {
      IStatus taskStatus = task.run(subMonitor.split(1));
      status.merge(taskStatus);
      if (taskStatus.isOK())
      {
        succeeded.add(task.getSucceeded());
      } // end if
    } // for
    // -------------------------------------------------------------------------
    return status;
  } // end run method

  /**
   * Returns a list of the results of the tasks that succeeded.
   *
   * @return an unmodifiable view of succeeded.
   */
  public List getSucceeded()
  {
    // -------------------------------------------------------------------------
    return Collections.unmodifiableList(succeeded);
  } // end getSucceeded

  /**
   * Acts according to the type of each path:
   *    <ul>
   *      <li>file</li>
   *      <li>directory</li>
   *      <li>other - a path that is neither a file nor a directory</li>
   *    </ul>
   */
  private PathTask createOperation(Path path)
  {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    PathTask retval;
    try
    {
      if (Files.isRegularFile(path))
      {
        retval = new FilePathTask(path);
      }
      else
      {
        if (Files.isDirectory(path))
        {
          retval = new DirPathTask(path);
        }
        else // neither a file nor a directory
        {
          retval = new MixedPathTask(this, path);
        } // end if is a file or dir object
      } // end if/else not a file
    } // try
    catch (ResourceException e)
    {
      throw unwrap(e);
    } // try/catch
    return retval;
  } // end createOperation

  private static ResourceException unwrap(ResourceException e)
  {
    return e;
  } // end unwrap

}
