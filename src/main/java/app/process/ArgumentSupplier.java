package app.process;

import java.util.List;

/**
 * Supplies the items that ProcessRunner hands to ProcessBuilder as its command.
 */
public interface ArgumentSupplier {

  List getItems();

}
