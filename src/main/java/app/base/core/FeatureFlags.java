package app.base.core;

/**
 * Switches of the core parts.
 */
public final class FeatureFlags {

  /** Has a command's arguments supplied by {@code EnabledArgumentSupplier} rather than the default one. */
  public static boolean enabled;

  private FeatureFlags() {
  }

}
