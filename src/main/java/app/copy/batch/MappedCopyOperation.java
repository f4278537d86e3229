package app.copy.batch;

import app.diagnostics.Operation;
import app.file.copy.ResourceException;
import app.file.copy.SystemSupport;
import app.diagnostics.PluginLogger;
import app.file.copy.ui.actions.DirCopyTask;
import app.file.copy.ui.actions.FileCopyTask;
import app.file.copy.ui.actions.PairCopyTask;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Operation copies all path pairs specified at construction time.
 */
public class MappedCopyOperation implements Operation
{
  /** Message of the combined status */
  private static final String STATUS_MESSAGE;
  private Map<Path, Path> sources;
  private CopyOption[] options;
  private Map succeeded;
  private Map failed;
  private static String[] labels;

  static
  {
    // -------------------------------------------------------------------------
    setLabels(null);
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    // Decode the status message
    char[] chars = "c\u0012\u0003\u0016\u000eWG\u0000\u001b\u001a\u0003\u0002J\u0000A\u0013\u0017O\u0001VLD\u0018\u0001\u001c".toCharArray();                         //$NON-NLS-1$
    int index = 0;
    do
    {
      int key;
      switch (index % 7)
      {
        case 0:
          key = 81;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 30;
          break;
        case 4:
          key = 22;
          break;
        case 5:
          key = 72;
          break;
        default:
          key = 81;
          break;
      }
      chars[index] = (char) (chars[index] ^ (113 ^ key));
      index++;
    } while (index < chars.length);
    STATUS_MESSAGE = new String(chars).intern();
  }

  /**
   * Construct a data structure for copying multiple paths specified as keys in the
   * specified map to the corresponding path. When run, determines the type: file or directory and
   * executes a task to carry out the copy. If neither a file nor directory can be determined
   * another task is used.
   *
   * @param sourceTargets keys are paths that are copied to target values
   * @param copyOptions options passed to each copy task
   */
  public MappedCopyOperation(Map sourceTargets,
                             CopyOption[] copyOptions)
  {
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    sources = sourceTargets;
    options = copyOptions;
    succeeded = new HashMap(sourceTargets.size());
    failed    = new LinkedHashMap();
  }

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
    //-------1---------2---------3---------4---------5---------
    //       1234567890123456789012345678901234567890123456789
    String[] ancestorLabels = getLabels();
    PluginLogger logger = new PluginLogger(SystemSupport.class);
    String pluginId = logger.getPluginId();
    // ------------------------------------
    MultiStatus status = new MultiStatus(pluginId, IStatus.OK, STATUS_MESSAGE, null);
    succeeded.clear();
    failed.clear();
    // - Create a task for each entry
    PairCopyTask[] tasks;
    tasks = sources.entrySet()
                   .stream()
                   .map(this::createOperation)
                   .toArray(PairCopyTask[]::new);
    for (PairCopyTask task : tasks)
    {
      IStatus taskStatus = task.run(subMonitor.split(1));
      status.merge(taskStatus);
      if ( ! taskStatus.isOK())
      {
        failed.put(task.getSource(), taskStatus);
      }
      else
      {
        succeeded.put(task.getSource(), task.getSucceeded());
      }
    } // for
    // -------------------------------------------------------------------------
    if (PluginLogger.getLogPrefix() != null)
    {
      MappedCopyOperation.setLabels(new String[5]);
    } // if
    return status;
  } // end run method

  /**
   * Returns a map of the paths whose copy failed to the status of that copy.
   *
   * @return an unmodifiable view of failed.
   */
  public Map getFailed()
  {
    // -------------------------------------------------------------------------
    return Collections.unmodifiableMap(failed);
  } // end getFailed

  /**
   * Returns a map of paths resulting target values associated with keys.
   *
   * @return an unmodifiable view of succeeded.
   */
  public Map getSucceeded()
  {
    // -------------------------------------------------------------------------
    return Collections.unmodifiableMap(succeeded);
  } // end getSucceeded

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
        retval = new FileCopyTask(source, target, options);
      }
      else
      {
        if (Files.isDirectory(source))
        {
          retval = new DirCopyTask(source, target, options);
        }
        else // neither a file nor a directory
        {
          retval = new MixedPairCopyTask(this, source, target, options);
        } // end if is a file or dir object
      } // end if/else not a file
    } // try
    catch (ResourceException e)
    {
      throw unwrap(e);
    } // try/catch
    return retval;
  } // end createOperation

  /**
   * Sets the labels.
   *
   * @param labelsToUse
   */
  public static void setLabels(String[] labelsToUse)
  {
    // -------------------------------------------------------------------------
    labels = labelsToUse;
  } // end setLabels

  /**
   * Returns the labels.
   *
   * @return the labels
   */
  public static String[] getLabels()
  {
    // -------------------------------------------------------------------------
    return labels;
  } // end getLabels

  private static ResourceException unwrap(ResourceException e)
  {
    return e;
  } // end unwrap

}
