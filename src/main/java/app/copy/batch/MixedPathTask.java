package app.copy.batch;

import app.file.copy.ui.actions.FilePathTask;

import java.nio.file.Path;

/**
 * Task that deletes a path that is neither a file nor a directory: a link itself, not what it
 * points to, or a special file.
 */
public class MixedPathTask extends FilePathTask
{
  /**
   * @param operation the operation that runs the task
   * @param path      the path deleted
   */
  public MixedPathTask(PathListOperation operation, Path path)
  {
    super(path);
  } // end constructor
}
