package app.file.copy;

/**
 * Unchecked failure in making the task for a file resource of a copy or path operation.
 */
public class ResourceException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
}
