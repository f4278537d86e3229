package app.copy.batch;

import app.diagnostics.Operation;
import app.file.copy.ResourceException;
import app.file.copy.SystemSupport;
import app.diagnostics.PluginLogger;
import app.file.copy.ui.actions.DirCopyWithOptionsTask;
import app.file.copy.ui.actions.FileCopyWithOptionsTask;
import app.file.copy.ui.actions.PairCopyTask;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Operation copies all path pairs specified at construction time.
 */
public class MapCopyOperation implements Operation
{
  /** Message of the combined status */
  private static final String STATUS_MESSAGE;
  private Map<Path, Path> sources;
  private CopyOption[] options;
  private Map results;

  static
  {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    // Decode the status message
    char[] chars = "{vQ{\u0009\\L\u0018\u007fHn\u0005A\u000bYwE\"\u0006]G\\|Sq".toCharArray();                         //$NON-NLS-1$
    int index = 0;
    do
    {
      int key;
      switch (index % 7)
      {
        case 0:
          key = 121;
          break;
        case 1:
          key = 88;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 67;
          break;
        case 4:
          key = 33;
          break;
        case 5:
          key = 115;
          break;
        default:
          key = 106;
          break;
      }
      chars[index] = (char) (chars[index] ^ (65 ^ key));
      index++;
    } while (index < chars.length);
    STATUS_MESSAGE = new String(chars).intern();
  }

  /**
   * Construct a data structure for copying multiple paths specified as keys in the
   * specified map to the corresponding path. When run, determines the type: file or directory and
   * executes a task to carry out the operation. If neither a file nor directory can be determined
   * another task is used.
   *
   * @param sourceTargets keys are paths that are copied to target values
   * @param copyOptions   options passed to each copy task
   */
  public MapCopyOperation(Map sourceTargets, CopyOption[] copyOptions)
  {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    sources = sourceTargets;
    options = copyOptions;

    results = new HashMap(sourceTargets.size());
  } // end constructor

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
    SubMonitor subMonitor = SubMonitor.convert(monitor, sources.size());
    // ------------------------------------
    PluginLogger logger = new PluginLogger(SystemSupport.class);
    String pluginId = logger.getPluginId();
    String[] ancestorLabels = MappedCopyOperation.getLabels();
    // -------------------------------------------------------------------------
    MultiStatus status = new MultiStatus(pluginId, IStatus.OK, STATUS_MESSAGE, null);
    results.clear();
    // - Create a task for each entry
    PairCopyTask[] tasks;
    tasks = sources.entrySet()
                   .stream()
                   .map(this::createOperation)
                   .toArray(PairCopyTask[]::new);
    if (ancestorLabels != null)
    {
      PluginLogger.setLogPrefix("");                         //$NON-NLS-1$
    } // if
    for (PairCopyTask task : tasks)
    {
      IStatus taskStatus = task.run(subMonitor.split(1));
      status.merge(taskStatus);
      if (taskStatus.isOK())
      {
        results.put(task.getSource(), task.getSucceeded());
      }
    } // for
    return status;
  } // end run method

  /**
   * Returns a map of paths resulting target values associated with keys.
   *
   * @return an unmodifiable view of results.
   */
  public Map getResults()
  {
    // -------------------------------------------------------------------------
    return Collections.unmodifiableMap(results);
  } // end getResults

  /**
   * Acts according to the type of each path:
   *    <ul>
   *      <li>file</li>
   *      <li>directory</li>
   *      <li>other - a path that is neither a file nor a directory</li>
   *    </ul>
   *
   * @param mapEntry key is current location, value target
   */
  private PairCopyTask createOperation(Map.Entry mapEntry)
  {
    // Identify key and value portions of current Entry
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    Path source = (Path) mapEntry.getKey();
    Path target = (Path) mapEntry.getValue();

    PairCopyTask retval;

    try
    {
      if (Files.isRegularFile(source))
      {
        retval = new FileCopyWithOptionsTask(source, target, options);
      }
      else
      {
        if (Files.isDirectory(source))
        {
          retval = new DirCopyWithOptionsTask(source, target, options);
        }
        else // neither a file nor a directory
        {
          retval = new MixedPairCopyWithOptionsTask(
                  this, source, target, options);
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
