package app.test;

import org.junit.runner.RunWith;

/**
 * Runs every test class of the test folder inside the started workbench.
 */
@RunWith(WorkbenchSuite.class)
public class AllTests {
}
