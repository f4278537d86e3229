package app.copy.batch;

import app.diagnostics.Operation;
import app.file.copy.ui.actions.FileCopyTask;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.runtime.SubMonitor;

/**
 * Task that copies a path that is neither a file nor a directory (a link, a special file) as it
 * is: a link is copied as a link.
 */
public class MixedPairCopyTask extends FileCopyTask
{
  /**
   * @param operation   the operation that runs the task
   * @param source      path copied
   * @param target      path of the copy
   * @param copyOptions options given to the task
   */
  public MixedPairCopyTask(Operation operation, Path source, Path target, CopyOption[] copyOptions)
  {
    super(source, target, copyOptions);
  } // end constructor

  @Override
  protected void perform(SubMonitor monitor) throws IOException
  {
    CopyOption[] copyOptions = Arrays.copyOf(getOptions(), getOptions().length + 1);
    copyOptions[copyOptions.length - 1] = LinkOption.NOFOLLOW_LINKS;
    Files.copy(path, target, copyOptions);
  } // end perform
}
