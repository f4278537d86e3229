package app.printing;

/**
 * Gives the paper orientation of a print.
 */
public interface OrientationProvider {

  /**
   * @return {@link org.eclipse.swt.printing.PrinterData#PORTRAIT} or
   *         {@link org.eclipse.swt.printing.PrinterData#LANDSCAPE}
   */
  int getOrientation();

}
