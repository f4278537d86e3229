/*
 * Ties an SWT Resource to try-with-resources, so the resource is disposed when the block exits.
 */
package app.diagram.parts;

import org.eclipse.swt.graphics.Resource;

public class ResourceWrapper implements AutoCloseable {
  
  private final Resource resource;

  public ResourceWrapper(final Resource resource) {
    this.resource = resource;
  }

  public Resource getResource() {
    return resource;
  }

  @Override
  public void close() {
    // Already-disposed resources are skipped, so close can safely be called more than once.
    if ((!resource.isDisposed())) {
      resource.dispose();
    }
  }
  
}
