/*
 * Keeps the current selection and a list of selection listeners. Every call to setSelection stores
 * the new value and notifies each listener. Each notification runs through SafeRunnable, so an
 * exception thrown by one listener is caught and the remaining listeners are still notified.
 */
package app.diagram.parts;

import app.diagnostics.PluginLogger;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionProviderBase implements ISelectionProvider {
    
    private final ListenerList listeners;
    private ISelection selection;

    public SelectionProviderBase() {
        // The default ListenerList compares listeners by equality, so adding an equal listener
        // twice registers it once.
        this.listeners = new ListenerList();
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public ISelection getSelection() {
        // Callers never receive null: before any selection is set, or after null is set, they get
        // the empty structured selection.
        if (this.selection == null) {
            return StructuredSelection.EMPTY;
        } else {
            return this.selection;
        }
    }

    @Override
    public void setSelection(ISelection selection) {
        // An event fires even when the new selection equals the old one.
        this.selection = selection;
        fireSelectionChanged(new SelectionChangedEvent(this, selection));
    }

    protected void fireSelectionChanged(final SelectionChangedEvent event) {
    	PluginLogger[] loggers = ErrorReportDialog.getLoggers();
        // getListeners returns a snapshot, so listeners added or removed during notification do
        // not affect this pass.
        Object[] listenerArray = this.listeners.getListeners();
        int index = 0;
        // without loggers the first listener is notified before the bounds check
        boolean checkBounds = loggers != null || listenerArray.length == 0;
        // Trace: with three listeners, index runs 0, 1, 2 whether or not loggers exist; with none,
        // the flag starts true and the body never runs.
        while (!checkBounds || index < listenerArray.length) {
        	SafeRunnable.run(new SelectionChangedNotifier(this, (ISelectionChangedListener) listenerArray[index], event));
        	index++;
        	checkBounds = true;
        }
    }
    
}
