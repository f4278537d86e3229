package app.copy.batch;

import app.diagnostics.Operation;

import java.nio.file.CopyOption;
import java.nio.file.Path;

/**
 * Task that copies a path that is neither a file nor a directory as it is, with the options given.
 */
public class MixedPairCopyWithOptionsTask extends MixedPairCopyTask
{
  /**
   * @param operation   the operation that runs the task
   * @param source      path copied
   * @param target      path of the copy
   * @param copyOptions options passed to the copy
   */
  public MixedPairCopyWithOptionsTask(Operation operation, Path source, Path target, CopyOption[] copyOptions)
  {
    super(operation, source, target, copyOptions);
  } // end constructor

  @Override
  protected CopyOption[] getOptions()
  {
    return options;
  } // end getOptions
}
