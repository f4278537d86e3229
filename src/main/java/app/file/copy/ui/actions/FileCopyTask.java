package app.file.copy.ui.actions;

import app.diagnostics.CommonMessages;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.SubMonitor;

/**
 * Task that copies a file.
 */
public class FileCopyTask extends PairCopyTask
{
  /**
   * @param source      file copied
   * @param target      path of the copy
   * @param copyOptions options given to the task
   */
  public FileCopyTask(Path source, Path target, CopyOption[] copyOptions)
  {
    super(source, target, copyOptions);
  } // end constructor

  @Override
  protected String getTaskName()
  {
    return CommonMessages.CopyFileOperation_copyingFileTaskName;
  } // end getTaskName

  @Override
  protected void perform(SubMonitor monitor) throws IOException
  {
    Files.copy(path, target, getOptions());
  } // end perform
}
