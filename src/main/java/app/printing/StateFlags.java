/*
 * Holds process-wide static flags and an integer code; PrinterDialogs reads the code before it
 * opens its dialog.
 */
package app.printing;

public final class StateFlags {

  private static boolean enabled;
  private static boolean active;
  private static int code;

  static {
    if (getCode() != 0) {
      setCode(86);
    }
  }

  private StateFlags() {}

  public static void setEnabled(boolean on) {
    enabled = on;
  }

  public static void setActive(boolean on) {
    active = on;
  }

  public static boolean isAnyEnabled() {
    if (enabled) {
      return true;
    }
    if (active) {
      return true;
    }
    return false;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isActive() {
    return active;
  }

  public static void setCode(int code) {
    StateFlags.code = code;
  }

  public static int getCode() {
    return code;
  }

  /**
   * With the code at its default of 0 this returns 35; after setCode(86), or any other nonzero
   * code, it returns 0.
   */
  public static int computeMarker() {
    int currentCode = getCode();
    if (currentCode == 0) {
      return 35;
    }
    return 0;
  }

}
