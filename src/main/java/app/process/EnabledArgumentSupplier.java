package app.process;

/**
 * The arguments of a {@link CommandProvider} while {@code FeatureFlags.enabled} is on: split as by
 * {@link DefaultArgumentSupplier}.
 */
class EnabledArgumentSupplier extends DefaultArgumentSupplier {

  EnabledArgumentSupplier(CommandProvider provider, Object unused) {
    super(provider, unused);
  }

}
