package app.diagnostics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the given files, each under its own name, into a zip archive at the target path.
 */
public class ZipArchiver {
	private final Path target;
	private final File[] files;

	public ZipArchiver(Path target, File[] files) {
		this.target = target;
		this.files = files;
	}

	public void write() throws IOException {
		try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (File file : files) {
				// a file that could not be created is left out
				if (file == null) {
					continue;
				}
				zip.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
			}
		}
	}
}
