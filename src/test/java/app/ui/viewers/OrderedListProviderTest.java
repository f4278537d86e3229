/*
 * Checks the reordering operations of OrderedListProvider. Moves shift the chosen items by one
 * place as a block, and inserts place the moved items together, in their list order, next to a
 * target item.
 */
package app.ui.viewers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class OrderedListProviderTest {

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The items of a provider of d, b, a, c (sorted: a, b, c, d) after the change. */
    private static List<Object> after(Consumer<OrderedListProvider> change) {
        OrderedListProvider provider = new OrderedListProvider(list("d", "b", "a", "c"));
        change.accept(provider);
        return Arrays.asList(provider.getElements(null));
    }

    @Test
    public void movesStopAtTheEdges() {
        // a is already first, so c does not move either: when any chosen item is at the edge, none
        // of them moves.
        assertEquals(list("a", "b", "c", "d"), after(p -> p.moveUp(list("a", "c"))));
        assertEquals(list("a", "b", "c", "d"), after(p -> p.moveDown(list("b", "d"))));
        // b and c move up together past a.
        assertEquals(list("b", "c", "a", "d"), after(p -> p.moveUp(list("b", "c"))));
        assertEquals(list("a", "d", "b", "c"), after(p -> p.moveDown(list("b", "c"))));
        // moveToEnd keeps a before c.
        assertEquals(list("b", "d", "a", "c"), after(p -> p.moveToEnd(list("a", "c"))));
        // In this case the new input's items c and a come first, in the input's order, followed by
        // b and d.
        assertEquals(list("c", "a", "b", "d"), after(p -> p.inputChanged(null, null, list("c", "a"))));
    }

    @Test
    public void insertsKeepTheMovedItemsInOrder() {
        // c and d go in front of a, in that order.
        assertEquals(list("c", "d", "a", "b"), after(p -> p.insertBefore(list("c", "d"), "a")));
        assertEquals(list("b", "c", "d", "a"), after(p -> p.insertAfter(list("a"), "d")));
        // a is taken out before inserting, so it ends up right after b and is followed by c.
        assertEquals(list("b", "a", "c", "d"), after(p -> p.insertAfter(list("a", "c"), "b")));
    }
}
