package app.launch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the Eclipse workbench with this plug-in in-process on Equinox: every jar of the bundles
 * folder (the folder of the framework's jar) is installed, plain jars wrapped as bundles first,
 * and the plug-in's application is run. The process exits with the application's exit code.
 * <p>
 * Usage: {@code java -cp "target/classes:target/bundles/*" app.launch.Launcher [workspace [application]]},
 * the application being the id of one that plugin.xml declares ({@code application} unless named).
 */
public final class Launcher {

    /** The plug-in's bundle symbolic name. */
    public static final String PLUGIN_ID = "app.diagram";

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Path workspace = Path.of(args.length > 0 ? args[0] : "workspace").toAbsolutePath();
        Path bundles = Path.of(EclipseStarter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        Path plugin = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Map<String, String> properties = properties(workspace, bundles, List.of(plugin));
        if (args.length > 1)
            properties.put("eclipse.application", PLUGIN_ID + "." + args[1]);
        EclipseStarter.setInitialProperties(properties);
        Object result = EclipseStarter.run(new String[0], null);
        System.exit(result instanceof Integer ? (Integer) result : 1);
    }

    /**
     * The framework properties that start the workbench with the jars of {@code bundles} and the given
     * plug-in locations (jars or folders), the workspace being the instance area.
     */
    public static Map<String, String> properties(Path workspace, Path bundles, List<Path> plugins) throws IOException {
        Path area = bundles.getParent().toAbsolutePath();
        List<String> locations = new ArrayList<>();
        try (Stream<Path> jars = Files.list(bundles)) {
            for (Path jar : (Iterable<Path>) jars.sorted()::iterator) {
                String name = jar.getFileName().toString();
                if (!name.endsWith(".jar") || name.startsWith("org.eclipse.osgi-"))
                    continue;
                String start = name.startsWith("org.apache.felix.scr-") ? "@2:start"
                    : name.startsWith("org.eclipse.equinox.common-") || name.startsWith("org.eclipse.equinox.event-") ? "@2:start"
                    : name.startsWith("org.eclipse.core.runtime-") ? "@start" : "";
                locations.add("reference:file:" + asBundle(jar.toAbsolutePath(), area.resolve("wrapped")) + start);
            }
        }
        for (Path plugin : plugins)
            locations.add("reference:file:" + plugin.toAbsolutePath());
        Map<String, String> properties = new HashMap<>();
        properties.put("osgi.bundles", String.join(",", locations));
        properties.put("osgi.bundles.defaultStartLevel", "4");
        properties.put("osgi.install.area", area.toUri().toString());
        properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
        properties.put("osgi.instance.area", workspace.toUri().toString());
        properties.put("osgi.user.area", workspace.resolve(".user").toUri().toString());
        properties.put("osgi.clean", "true");
        properties.put("eclipse.application", PLUGIN_ID + ".application");
        return properties;
    }

    /**
     * Returns the jar itself when it is a bundle, else a copy in {@code wrapped} whose manifest names it
     * a bundle that exports all its packages at the jar's version. XStream is wrapped too: its bundle
     * keeps {@code core.util} private, which the plug-in's serializer uses.
     */
    private static Path asBundle(Path jar, Path wrapped) throws IOException {
        try (JarFile in = new JarFile(jar.toFile())) {
            Manifest manifest = in.getManifest() == null ? new Manifest() : in.getManifest();
            if (manifest.getMainAttributes().getValue("Bundle-SymbolicName") != null && !jar.getFileName().toString().startsWith("xstream-"))
                return jar;
            Path target = wrapped.resolve(jar.getFileName());
            if (Files.exists(target))
                return target;
            String name = jar.getFileName().toString().replaceFirst("\\.jar$", "");
            String artifact = name.replaceFirst("-\\d.*$", "");
            String version = name.substring(artifact.length()).replaceFirst("^-(\\d+(\\.\\d+){0,2}).*$", "$1");
            Set<String> packages = new TreeSet<>();
            in.stream().map(JarEntry::getName).filter(entry -> entry.endsWith(".class") && entry.contains("/"))
                .forEach(entry -> packages.add(entry.substring(0, entry.lastIndexOf('/')).replace('/', '.')));
            Manifest bundle = new Manifest();
            Attributes attributes = bundle.getMainAttributes();
            attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            attributes.putValue("Bundle-ManifestVersion", "2");
            attributes.putValue("Bundle-SymbolicName", artifact.startsWith("batik-") ? "org.apache.batik." + artifact.substring(6) : artifact);
            attributes.putValue("Bundle-Version", version);
            if (!packages.isEmpty())
                attributes.putValue("Export-Package", packages.stream().map(p -> p + ";version=" + version)
                    .reduce((a, b) -> a + "," + b).get());
            attributes.putValue("DynamicImport-Package", "*");
            Files.createDirectories(wrapped);
            Path partial = Files.createTempFile(wrapped, name, ".part");
            try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(partial), bundle)) {
                for (JarEntry entry : (Iterable<JarEntry>) in.stream()::iterator) {
                    String entryName = entry.getName();
                    if (entryName.equalsIgnoreCase("META-INF/MANIFEST.MF") || entryName.matches("(?i)META-INF/[^/]+\\.(SF|RSA|DSA)"))
                        continue;
                    out.putNextEntry(new JarEntry(entryName));
                    try (InputStream content = in.getInputStream(entry)) {
                        content.transferTo(out);
                    }
                }
            }
            return Files.move(partial, target);
        }
    }
}
