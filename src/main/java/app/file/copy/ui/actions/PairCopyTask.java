package app.file.copy.ui.actions;

import java.nio.file.CopyOption;
import java.nio.file.Path;

/**
 * Task that copies a source path to a target path.
 */
public abstract class PairCopyTask extends PathTask
{
  private static final CopyOption[] NO_OPTIONS = new CopyOption[0];
  /** Where the source is copied to */
  protected final Path target;
  /** Options given at construction */
  protected final CopyOption[] options;

  /**
   * @param source      path copied
   * @param targetToUse path of the copy
   * @param copyOptions options given to the task
   */
  protected PairCopyTask(Path source, Path targetToUse, CopyOption[] copyOptions)
  {
    super(source);
    target = targetToUse;
    options = copyOptions;
  } // end constructor

  /**
   * Returns the source, the key under which the outcome of the copy is kept.
   *
   * @return the source path
   */
  public Path getSource()
  {
    return path;
  } // end getSource

  /**
   * Returns where the copy went.
   *
   * @return the target path
   */
  @Override
  public Path getSucceeded()
  {
    return target;
  } // end getSucceeded

  /**
   * Returns the options the copy passes on: none; the tasks with options pass those given.
   */
  protected CopyOption[] getOptions()
  {
    return NO_OPTIONS;
  } // end getOptions
}
