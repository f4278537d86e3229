package app.file.copy.ui.actions;

import java.nio.file.CopyOption;
import java.nio.file.Path;

/**
 * Task that copies a file with the options given.
 */
public class FileCopyWithOptionsTask extends FileCopyTask
{
  /**
   * @param source      file copied
   * @param target      path of the copy
   * @param copyOptions options passed to the copy
   */
  public FileCopyWithOptionsTask(Path source, Path target, CopyOption[] copyOptions)
  {
    super(source, target, copyOptions);
  } // end constructor

  @Override
  protected CopyOption[] getOptions()
  {
    return options;
  } // end getOptions
}
