package app.file.copy.ui.actions;

import app.diagnostics.CommonMessages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.SubMonitor;

/**
 * Task that deletes a directory tree.
 */
public class DirPathTask extends PathTask
{
  /**
   * @param dir the directory deleted with its contents
   */
  public DirPathTask(Path dir)
  {
    super(dir);
  } // end constructor

  @Override
  protected String getTaskName()
  {
    return CommonMessages.DeleteFolderOperation_deletingFolderTaskName;
  } // end getTaskName

  @Override
  protected void perform(SubMonitor monitor) throws IOException
  {
    walk(monitor, null, dir -> { }, Files::delete, Files::delete);
  } // end perform
}
