/*
 * Holds one command line and hands out an ArgumentSupplier for it, choosing the enabled or default
 * supplier by FeatureFlags.enabled each time one is asked for.
 */
package app.process;

import app.base.core.FeatureFlags;

public class CommandProvider implements CommandSpec {

  private String commandLine;

  public CommandProvider(String commandLine) {
    this.commandLine = commandLine;
  }

  @Override
  public ArgumentSupplier getArgumentSupplier() {
    return FeatureFlags.enabled ? new EnabledArgumentSupplier(this, null)
        : new DefaultArgumentSupplier(this, null);
  }

  static String getCommandLine(CommandProvider provider) {
    return provider.commandLine;
  }

}
