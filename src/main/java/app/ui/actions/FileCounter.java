/*
 * Counts files that DialogStrings.accepts approves and non-hidden directories below a root while a
 * tree walk visits them. Call setRoot before the walk; with a null root, equals never matches and
 * the root is counted like any other directory. The counters are never reset, so reusing one
 * instance across walks adds to the earlier totals.
 */
package app.ui.actions;

import app.diagnostics.DialogStrings;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Counts accepted files and visible directories under a root path.
 *
 **/
class FileCounter extends SimpleFileVisitor<Path> {

    private int fileCount;
    private int directoryCount;
    private Path root;

    public void setRoot(Path root) {
        this.root = root;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        if (DialogStrings.accepts(file)) {
            fileCount++;
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        // The root check comes first, so a hidden root is still walked rather than skipped.
        if (dir.equals(root)) {
            // The root itself is not counted
        } else if (Files.isHidden(dir)) {
            // Files inside a hidden directory never reach visitFile, so they stay uncounted even
            // when accepted.
            return FileVisitResult.SKIP_SUBTREE;
        } else {
            directoryCount++;
        }
        return FileVisitResult.CONTINUE;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public int getDirectoryCount() {
        return this.directoryCount;
    }
}
