/*
 * Tests the batch file operations against a temporary folder that holds two files, a folder tree,
 * a symbolic link to a path that does not exist, and an empty target folder. MapCopyOperation must
 * copy files and trees, fail without REPLACE_EXISTING, and copy a folder into its own subfolder
 * only once. MappedCopyOperation must keep failures apart from successes, and PathListOperation
 * must delete what it can and report the rest.
 */
package app.copy.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyOperationsTest {

    private static final CopyOption[] NONE = {};
    private static final CopyOption[] REPLACE = { StandardCopyOption.REPLACE_EXISTING };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path dir, a, b, tree, link, target;

    /**
     * Runs before each test, so every test starts from fresh files; the link's target is never
     * created, which leaves the link dangling.
     */
    @Before
    public void files() throws Exception {
        dir = folder.getRoot().toPath();
        a = Files.writeString(dir.resolve("a.txt"), "a");
        b = Files.writeString(dir.resolve("b.txt"), "b");
        tree = dir.resolve("tree");
        Files.createDirectories(tree.resolve("sub"));
        Files.writeString(tree.resolve("sub/c.txt"), "c");
        link = Files.createSymbolicLink(dir.resolve("link"), dir.resolve("missing"));
        target = Files.createDirectory(dir.resolve("target"));
    }

    /**
     * Maps each source to the same file name under the folder. LinkedHashMap keeps the given
     * order, and the failure-order assertion below relies on it.
     */
    private Map<Path, Path> into(Path folder, Path... sources) {
        Map<Path, Path> pairs = new LinkedHashMap<>();
        for (Path source : sources)
            pairs.put(source, folder.resolve(source.getFileName()));
        return pairs;
    }

    @Test
    public void mapCopyCopiesFilesAndTreesAndReplacesOnlyWithTheOption() throws Exception {
        Map<Path, Path> pairs = into(target, a, b, tree);
        MapCopyOperation copy = new MapCopyOperation(pairs, NONE);
        IStatus status = copy.run(null);
        assertTrue(status.isOK());
        assertEquals("Copying files and folders", status.getMessage());
        assertEquals(pairs, copy.getResults());
        assertEquals("c", Files.readString(target.resolve("tree/sub/c.txt")));

        Files.writeString(a, "a2");
        Files.writeString(tree.resolve("sub/c.txt"), "c2");
        // The second run without REPLACE finds all three destinations already there. It gives one
        // error child per pair, leaves the first a.txt content in place, and reports no results.
        status = copy.run(null);
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(3, status.getChildren().length);
        assertEquals("a", Files.readString(target.resolve("a.txt")));
        assertTrue(copy.getResults().isEmpty());

        // With REPLACE_EXISTING, both the changed file and the changed file inside the tree
        // overwrite the earlier copies.
        assertTrue(new MapCopyOperation(pairs, REPLACE).run(null).isOK());
        assertEquals("a2", Files.readString(target.resolve("a.txt")));
        assertEquals("c2", Files.readString(target.resolve("tree/sub/c.txt")));
    }

    @Test
    public void folderCopiedIntoItsOwnSubFolderIsCopiedOnce() throws Exception {
        // Copies tree into tree/sub. The walk must show sub/tree holding the original content once
        // and no deeper sub/tree/sub/tree, so the copy does not descend into its own output.
        assertTrue(new MapCopyOperation(into(tree.resolve("sub"), tree), NONE).run(null).isOK());
        try (Stream<Path> paths = Files.walk(tree)) {
            assertEquals(Set.of("", "sub", "sub/c.txt", "sub/tree", "sub/tree/sub", "sub/tree/sub/c.txt"),
                paths.map(path -> tree.relativize(path).toString()).collect(Collectors.toSet()));
        }
    }

    @Test
    public void mappedCopyPassesNoOptionsAndKeepsEachFailure() throws Exception {
        // A target a.txt that already exists makes a's copy fail even though REPLACE is passed,
        // which shows the options are not handed on.
        Files.writeString(target.resolve("a.txt"), "old");
        Map<Path, Path> pairs = into(target, a, tree, link);
        // A folder that cannot be written: a path under a regular file
        pairs.put(b, a.resolve("b.txt"));
        MappedCopyOperation copy = new MappedCopyOperation(pairs, REPLACE);
        IStatus status = copy.run(null);
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals("Copying files and folders", status.getMessage());
        // Failures come back in map order, a and then b, and each maps to its own IStatus.
        assertEquals(List.of(a, b), List.copyOf(copy.getFailed().keySet()));
        assertEquals(IStatus.ERROR, ((IStatus) copy.getFailed().get(b)).getSeverity());
        assertEquals("old", Files.readString(target.resolve("a.txt")));
        assertEquals(Set.of(tree, link), copy.getSucceeded().keySet());
        assertTrue(Files.isRegularFile(target.resolve("tree/sub/c.txt")));
        // The link is copied as a link with the same target; it is not followed.
        assertEquals(dir.resolve("missing"), Files.readSymbolicLink(target.resolve("link")));
    }

    @Test
    public void pathListDeletesFilesTreesAndLinksAndReportsTheRest() throws Exception {
        Path missing = dir.resolve("missing");
        // The last path does not exist, and it accounts for the single error child.
        PathListOperation delete = new PathListOperation(List.of(a, tree, link, missing));
        IStatus status = delete.run(null);
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals("Deleting files and folders", status.getMessage());
        assertEquals(1, status.getChildren().length);
        assertEquals(List.of(a, tree, link), delete.getSucceeded());
        // Without NOFOLLOW_LINKS, a dangling link that survived deletion would still read as
        // absent.
        for (Path path : List.of(a, tree, link))
            assertFalse(Files.exists(path, LinkOption.NOFOLLOW_LINKS));
    }
}
