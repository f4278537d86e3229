package app.process;

/**
 * Gives ProcessRunner the ArgumentSupplier whose items form the command it starts.
 */
public interface CommandSpec {

  ArgumentSupplier getArgumentSupplier();

}
