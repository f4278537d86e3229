package app.diagnostics;

import java.awt.image.BufferedImage;
import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Images of the watermark: SWT image data as AWT images, the choice of an image file and load errors.
 */
public final class ImageConverter {

    /** Image files the choice offers. */
    private static final String[] IMAGE_FILES = { "*.png;*.jpg;*.jpeg;*.gif;*.bmp;*.ico;*.tif;*.tiff" };

    /** The image file, with its modification time, that the user was last told about. */
    private static String reported;

    private ImageConverter() {
    }

    /**
     * Converts SWT image data, with its transparency, to an AWT image.
     *
     * @param data the image data
     * @return the AWT image
     */
    public static BufferedImage convert(final ImageData data) {
        final BufferedImage image = new BufferedImage(data.width, data.height, BufferedImage.TYPE_INT_ARGB);
        final ImageData mask = (data.getTransparencyType() & (SWT.TRANSPARENCY_MASK | SWT.TRANSPARENCY_PIXEL)) != 0
                ? data.getTransparencyMask()
                : null;
        for (int y = 0; y < data.height; y++) {
            for (int x = 0; x < data.width; x++) {
                final int pixel = data.getPixel(x, y);
                final RGB rgb = data.palette.getRGB(pixel);
                int alpha = data.getAlpha(x, y);
                if (mask != null && mask.getPixel(x, y) == 0) {
                    alpha = 0;
                }
                image.setRGB(x, y, alpha << 24 | rgb.red << 16 | rgb.green << 8 | rgb.blue);
            }
        }
        return image;
    }

    /**
     * Asks the user for an image file.
     *
     * @param shell the parent shell
     * @return the path of the chosen file; null if none was chosen
     */
    public static String chooseImageFile(final Shell shell) {
        final FileDialog dialog = new FileDialog(shell, SWT.OPEN);
        dialog.setText(CommonMessages.ImageUtil_fileDialogSelectImageText);
        dialog.setFilterExtensions(IMAGE_FILES);
        return dialog.open();
    }

    /**
     * Logs that an image could not be loaded and tells the user, once for a file until it changes.
     *
     * @param path the image file
     * @param exc  the failure
     */
    public static void report(final String path, final Throwable exc) {
        final String file = path + '@' + new File(path).lastModified();
        if (file.equals(reported)) {
            return;
        }
        reported = file;
        new PluginLogger(ImageConverter.class).logMessageWithException(IStatus.ERROR,
                CommonMessages.ImageUtil_couldNotLoadImageErrorMessage + ' ' + path, exc);
        final Display display = Display.getCurrent();
        MessageDialog.openError(display == null ? null : display.getActiveShell(),
                CommonMessages.ImageUtil_imageLoadErrorTitle, CommonMessages.ImageUtil_imageLoadErrorMessage);
    }
}
