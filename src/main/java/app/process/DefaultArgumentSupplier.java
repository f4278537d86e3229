package app.process;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the command line of a {@link CommandProvider} into the arguments of its process: at blanks,
 * except between double quotes, which group an argument and are dropped.
 */
class DefaultArgumentSupplier implements ArgumentSupplier {

  private final CommandProvider provider;

  /** The second argument is not read: the provider passes {@code null}. */
  DefaultArgumentSupplier(CommandProvider provider, Object unused) {
    this.provider = provider;
  }

  @Override
  public List getItems() {
    List items = new ArrayList();
    StringBuilder item = null;
    boolean quoted = false;
    for (char c : CommandProvider.getCommandLine(provider).toCharArray()) {
      if (Character.isWhitespace(c) && !quoted) {
        if (item != null) {
          items.add(item.toString());
        }
        item = null;
        continue;
      }
      if (item == null) {
        item = new StringBuilder();
      }
      if (c == '"') {
        quoted = !quoted;
      } else {
        item.append(c);
      }
    }
    if (item != null) {
      items.add(item.toString());
    }
    return items;
  }

}
