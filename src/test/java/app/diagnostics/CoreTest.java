/*
 * Tests shared diagnostics pieces inside the running platform. It checks that every message
 * constant has text and that the plug-in logger writes to the workspace log. It also checks that
 * the colour and image caches count references, that images rotate by a quarter turn, and that the
 * scheduler runs tasks on its named thread unless cancelled.
 */
package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.Test;

import app.executor.TaskScheduler;

public class CoreTest {

    @Test
    public void everyMessageHasItsText() throws Exception {
        // Reads each public static field by reflection. A key without text would hold an NLS
        // missing message marker, and the assertion rejects it.
        for (Field field : CommonMessages.class.getFields()) {
            String text = (String) field.get(null);
            assertTrue(field.getName(), text != null && !text.isEmpty() && !text.startsWith("NLS missing message"));
        }
    }

    @Test
    public void loggerWritesMessagesStatusesAndThreadDumpsToThePluginLog() throws Exception {
        PluginLogger logger = new PluginLogger(CoreTest.class);
        assertEquals("app.diagram", logger.getPluginId());
        logger.logMessage(IStatus.WARNING, "plain message");
        logger.logMultiStatus(new String[] { "multi title", "first child", "second child" });
        logger.logMessageWithThreadDump(IStatus.INFO, "dumped message");
        // Reads the platform log file under the instance location's .metadata folder.
        String log = Files.readString(Path.of(Platform.getInstanceLocation().getURL().toURI()).resolve(".metadata/.log"));
        assertTrue(log.contains("plain message"));
        assertTrue(log.contains("multi title") && log.contains("second child"));
        String dump = log.substring(log.indexOf("dumped message"));
        // The dump starts on the line after the message and contains the quoted name of the main
        // thread.
        assertTrue(dump.startsWith("dumped message\n") && dump.contains("\"main\""));
    }

    @Test
    public void cacheKeepsOneResourceAKeyUntilReleasedAndFlushed() {
        RGB rgb = new RGB(1, 2, 3);
        Color first = ColorCache.getColor(rgb);
        // An equal RGB value returns the same Color, so the cache is keyed by value and not by
        // object.
        assertSame(first, ColorCache.getColor(new RGB(1, 2, 3)));
        ColorCache.release(first);
        // After two gets and one release, one reference remains, so flush keeps the colour.
        ColorCache.flush();
        assertFalse("still referenced once", first.isDisposed());
        assertSame(first, ColorCache.getColor(rgb));
        // Once it has been released at least as often as it was got, flush disposes the colour,
        // and the next get creates a fresh Color.
        ColorCache.release(first);
        ColorCache.release(first);
        ColorCache.release(first);
        ColorCache.flush();
        assertTrue(first.isDisposed());
        Color second = ColorCache.getColor(rgb);
        assertNotSame(first, second);
        ColorCache.release(second);
    }

    @Test
    public void imageCacheHandsOutOneImageAKeyAndRotatesByAQuarterTurn() {
        Image plain = ImageCache.getImage("icons/error.png", false);
        assertSame(plain, ImageCache.getImage("icons/error.png", false));
        // The rotate flag is part of the key, so the same path with rotation gives a different
        // image.
        assertNotSame(plain, ImageCache.getImage("icons/error.png", true));
        ImageCache.release(plain);
        ImageCache.release(plain);
        ImageCache.clear();
        assertTrue(plain.isDisposed());
        // Builds a 3 by 2 image with one set pixel at the top right. After rotation the width is 2
        // and that pixel sits at the origin, which is where a counter-clockwise quarter turn puts
        // it.
        ImageData data = new ImageData(3, 2, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        data.setPixel(2, 0, 0x123456);
        Image source = new Image(null, data);
        Image rotated = ImageCache.rotateImage(source);
        assertEquals(2, rotated.getImageData().width);
        assertEquals(0x123456, rotated.getImageData().getPixel(0, 0));
        source.dispose();
        rotated.dispose();
    }

    @Test
    public void schedulerRunsTheTaskOnThePluginExecutorUnlessCancelled() throws Exception {
        TaskScheduler scheduler = new TaskScheduler();
        CountDownLatch ran = new CountDownLatch(1);
        String[] thread = new String[1];
        scheduler.schedule(10, TimeUnit.MILLISECONDS, () -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The first task runs on a thread named with the plug-in ID and the number 1.
        assertEquals("app.diagram scheduler 1", thread[0]);
        CountDownLatch cancelled = new CountDownLatch(1);
        scheduler.schedule(200, TimeUnit.MILLISECONDS, cancelled::countDown);
        // Cancelling before the 200 ms delay means the task must not count down during the 400 ms
        // wait.
        scheduler.cancel();
        assertFalse(cancelled.await(400, TimeUnit.MILLISECONDS));
    }
}
