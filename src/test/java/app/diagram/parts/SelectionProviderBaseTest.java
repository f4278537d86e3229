/*
 * Checks that a selection provider passes each new selection to every registered listener, in the
 * order they were added, and that setting a selection before any listener exists does not fail.
 */
package app.diagram.parts;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

public class SelectionProviderBaseTest {

    @Test
    public void selectionReachesEachListenerAndNeedsNone() {
        SelectionProviderBase provider = new SelectionProviderBase();
        // No listener is registered yet, so nothing is recorded from "a"; heard holds only what
        // the listeners receive for "b".
        provider.setSelection(new StructuredSelection("a"));
        List<Object> heard = new ArrayList<>();
        provider.addSelectionChangedListener(event -> heard.add(event.getStructuredSelection().getFirstElement()));
        provider.addSelectionChangedListener(event -> heard.add(event.getSelectionProvider()));
        provider.setSelection(new StructuredSelection("b"));
        // The first listener records the selected element and the second records the event's
        // source, so the list also shows the notification order and that the source is the
        // provider itself.
        assertEquals(List.of("b", provider), heard);
    }
}
