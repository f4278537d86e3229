package app.file.copy.ui.actions;

import app.diagnostics.CommonMessages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.SubMonitor;

/**
 * Task that deletes a file.
 */
public class FilePathTask extends PathTask
{
  /**
   * @param file the file deleted
   */
  public FilePathTask(Path file)
  {
    super(file);
  } // end constructor

  @Override
  protected String getTaskName()
  {
    return CommonMessages.DeleteFileOperation_deletingFileTaskName;
  } // end getTaskName

  @Override
  protected void perform(SubMonitor monitor) throws IOException
  {
    Files.delete(path);
  } // end perform
}
