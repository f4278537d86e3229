package app.file.copy.ui.actions;

import app.diagnostics.CommonMessages;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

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
    CopyOption[] copyOptions = getOptions();
    Files.walkFileTree(path, new SimpleFileVisitor<Path>()
    {
      @Override
      public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException
      {
        try
        {
          Files.copy(dir, target.resolve(path.relativize(dir)), copyOptions);
        }
        catch (DirectoryNotEmptyException e)
        {
          // Replacing: the existing directory stays and takes the entries copied into it
        } // try/catch
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException
      {
        monitor.setWorkRemaining(100).split(1);
        Files.copy(file, target.resolve(path.relativize(file)), copyOptions);
        return FileVisitResult.CONTINUE;
      }
    });
  } // end perform
}
