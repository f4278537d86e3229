/*
 * Wraps one call of a selection-changed listener as a JFace SafeRunnable, so a caller can run it
 * through the safe-run machinery, which reports an exception thrown by the listener instead of
 * letting it propagate.
 */
package app.diagram.parts;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangedNotifier extends SafeRunnable {
	private final ISelectionChangedListener listener;
	private final SelectionChangedEvent event;

	SelectionChangedNotifier(SelectionProviderBase self, ISelectionChangedListener listener, SelectionChangedEvent event) {
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run() {
		listener.selectionChanged(event);
	}
}
