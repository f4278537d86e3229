package app.file.copy.ui.actions;

import app.diagnostics.CommonMessages;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.SubMonitor;

/**
 * Task that copies a directory tree.
 */
public class DirCopyTask extends PairCopyTask
{
  /**
   * @param source      directory copied with its contents
   * @param target      path of the copy
   * @param copyOptions options given to the task
   */
  public DirCopyTask(Path source, Path target, CopyOption[] copyOptions)
  {
    super(source, target, copyOptions);
  } // end constructor

  @Override
  protected String getTaskName()
  {
    return CommonMessages.CopyFolderOperation_copyingFolderTaskName;
  } // end getTaskName

  @Override
  protected void perform(SubMonitor monitor) throws IOException
  {
    // A copy written inside the source is not copied again
    walk(monitor, target, dir ->
    {
      try
      {
        Files.copy(dir, target.resolve(path.relativize(dir)), getOptions());
      }
      catch (DirectoryNotEmptyException e)
      {
        // Replacing: the existing directory stays and takes the entries copied into it
      } // try/catch
    }, file -> Files.copy(file, target.resolve(path.relativize(file)), getOptions()), dir -> { });
  } // end perform
}
