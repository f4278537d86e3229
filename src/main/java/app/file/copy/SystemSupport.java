package app.file.copy;

/**
 * Stands for the file copy support in its plug-in: the operations and tasks name their plug-in
 * in their statuses through this class.
 */
public final class SystemSupport
{
  private SystemSupport()
  {
  } // end constructor
}
