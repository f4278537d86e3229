/*
 * Checks that FileCounter, used as a file visitor over a folder tree, counts diagram files
 * whatever the case of their extension, and counts folders, leaving out hidden folders and what
 * they contain.
 */
package app.ui.actions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import app.diagram.parts.DiagramFileDialog;

public class FileCounterTest {

    @Test
    public void countsTheDiagramFilesOfTheSaveFilterAndVisibleFolders() throws Exception {
        Field filter = DiagramFileDialog.class.getDeclaredField("FILTER_EXTENSION");
        filter.setAccessible(true);
        // The extension comes from a private static field of the save dialog. Dropping its first
        // character must leave .diagram.
        String extension = ((String) filter.get(null)).substring(1);
        assertEquals(".diagram", extension);

        Path root = Files.createTempDirectory("counter");
        Files.createDirectories(root.resolve("songs/scales"));
        Files.createDirectories(root.resolve(".hidden"));
        Files.createFile(root.resolve("a" + extension));
        Files.createFile(root.resolve("songs/b" + extension.toUpperCase()));
        Files.createFile(root.resolve("songs/scales/notes.txt"));
        Files.createFile(root.resolve(".hidden/c" + extension));
        FileCounter counter = new FileCounter();
        counter.setRoot(root);
        Files.walkFileTree(root, counter);
        // Only a.diagram and songs/b.DIAGRAM are counted, not c.diagram inside .hidden. The two
        // folders counted are songs and songs/scales, so neither the root nor .hidden is counted.
        assertEquals(2, counter.getFileCount());
        assertEquals(2, counter.getDirectoryCount());
    }
}
