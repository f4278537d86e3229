/*
 * Tests how a command line is split into arguments and what ProcessRunner returns. In these cases
 * runCommand gives null on exit 0 and the output otherwise, while runCommandIgnoringExit gives the
 * output whatever the exit code.
 */
package app.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class ProcessRunnerTest {

    @Test
    public void commandLineSplitsAtBlanksOutsideQuotes() {
        // Leading and repeated blanks are dropped, blanks inside quotes are kept, and an empty
        // pair of quotes becomes an empty argument.
        assertEquals(List.of("sh", "-c", "echo a  b", ""),
            new CommandProvider(" sh  -c \"echo a  b\" \"\"").getArgumentSupplier().getItems());
    }

    @Test(timeout = 60000)
    public void runCommandGivesTheOutputOfAFailingCommandOnly() throws Exception {
        ProcessRunner runner = new ProcessRunner();
        assertNull(runner.runCommand(new CommandProvider("echo done")));
        // The returned text does not include the newline that echo writes.
        assertEquals("failed", runner.runCommand(new CommandProvider("sh -c \"echo failed; exit 3\"")));
        assertEquals("done", runner.runCommandIgnoringExit(new CommandProvider("echo done")));
        // more output than the pipe holds: read while the command runs
        assertNull(runner.runCommand(new CommandProvider("head -c 200000 /dev/zero")));
        // All 200000 bytes come back, so the output is fully collected, not cut off at the pipe's
        // size.
        assertEquals(200000, runner.runCommandIgnoringExit(new CommandProvider("head -c 200000 /dev/zero")).length());
    }
}
