package app.file.copy.ui.actions;

import app.diagnostics.CommonMessages;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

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
    Files.walkFileTree(path, new SimpleFileVisitor<Path>()
    {
      @Override
      public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException
      {
        monitor.setWorkRemaining(100).split(1);
        Files.delete(file);
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException
      {
        if (e != null)
        {
          throw e;
        }
        Files.delete(dir);
        return FileVisitResult.CONTINUE;
      }
    });
  } // end perform
}
