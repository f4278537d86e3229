package app.file.copy.ui.actions;

import java.nio.file.CopyOption;
import java.nio.file.Path;

/**
 * Task that copies a directory tree with the options given.
 */
public class DirCopyWithOptionsTask extends DirCopyTask
{
  /**
   * @param source      directory copied with its contents
   * @param target      path of the copy
   * @param copyOptions options passed to each copy
   */
  public DirCopyWithOptionsTask(Path source, Path target, CopyOption[] copyOptions)
  {
    super(source, target, copyOptions);
  } // end constructor

  @Override
  protected CopyOption[] getOptions()
  {
    return options;
  } // end getOptions
}
