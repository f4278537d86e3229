/*
 * Drives the SVG export's watermark page both through the workbench command and directly in a
 * shell. It checks that the page's choices are saved and restored, that tiling swaps the position
 * grid for offset spinners, and that the image position decides which alignment toolbar is active.
 * It also checks that watermarks need a publisher licence or the trial. Each test replaces the
 * page's settings section with an empty one at the start and again at the end. The licence tests
 * move the workspace lock file's modification time and then put it back.
 */
package app.diagram.export.watermark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolItem;
import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolbar;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import app.diagnostics.Activator;
import app.diagnostics.CommonMessages;
import app.diagnostics.ImageCache;
import app.diagram.export.license.LicenseEdition;
import app.diagram.export.license.LicenseService;
import app.test.TestSupport;

public class ExportWatermarkWizardPageTest {

    /**
     * Adding a new section under the same name replaces the stored section, which clears every
     * saved choice.
     */
    private static void reset() {
        Activator.getDefault().getDialogSettings()
                .addSection(new DialogSettings(ExportWatermarkWizardPage.getDialogSettingsSection().getName()));
    }

    /**
     * Flips the selection first, as a user click would, then fires Selection so the page's
     * listeners read the new state.
     */
    private static void click(Button button) {
        button.setSelection(!button.getSelection());
        button.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Walks the tree depth first, with each parent before its children, so indices into the result
     * follow getChildren order.
     */
    private static <T> List<T> all(Control control, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(control))
            found.add(type.cast(control));
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                found.addAll(all(child, type));
        return found;
    }

    /**
     * Registers the check to run when the wizard shell opens, then runs the export command. The
     * check works on the first page, and the finally block closes the shell even when an assertion
     * fails, so the dialog ends and the command returns.
     */
    private static void openFromMenu(Consumer<ExportWatermarkWizardPage> action) throws Exception {
        TestSupport.whenShellOpens(shell -> shell.getData() instanceof WizardDialog, shell -> {
            assertEquals("Export as SVG", shell.getText());
            try {
                action.accept((ExportWatermarkWizardPage) ((WizardDialog) shell.getData()).getCurrentPage());
            } finally {
                shell.close();
            }
        });
        PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("app.diagram.exportSvg", null);
    }

    /**
     * Checks that the icon exists in the bundle, then gets and releases it at once so the lookup
     * leaves no extra reference. The result is only compared by identity.
     */
    private static Image image(String path) {
        assertNotNull(path, Activator.getDefault().getBundle().getEntry("icons/" + path));
        Image image = ImageCache.getImage("icons/" + path, false);
        ImageCache.release(image);
        return image;
    }

    @Test
    public void theMenuOpensThePageAndItsChoicesComeBack() throws Exception {
        reset();
        openFromMenu(page -> {
            // Turns on the watermark, tiling and the image, and sets opacity 40 and rotation 30;
            // the second opening must show all of these.
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            click(ExportWatermarkWizardPage.tilingButtonOf(page));
            click(ExportWatermarkWizardPage.imageEnabledButtonOf(page));
            ExportWatermarkWizardPage.opacityScaleOf(page).setSelection(40);
            ExportWatermarkWizardPage.opacityScaleOf(page).notifyListeners(SWT.Selection, new Event());
            new RotationChangeListener(page).manualValueChanged(30);
            // the restored table: button text, layer key, alignment keys and icon paths
            assertTrue(all(page.getControl(), Button.class).stream().anyMatch(b -> "Browse...".equals(b.getText())));
            var knob = ExportWatermarkWizardPage.rotationKnobOf(page);
            assertSame(knob.getParent(), ((LayeredPane) knob.getParent().getParent()).getLayer("knobLayer"));
            var toolbars = all(page.getControl(), RoundedToolbar.class);
            var items = toolbars.stream().flatMap(t -> Stream.of(t.getItems())).toArray(RoundedToolItem[]::new);
            // The first three toolbar items carry horizontal alignments and the last three
            // vertical ones. The flag passed to alignmentOf says which kind is read.
            assertArrayEquals(new int[] { PositionConstants.LEFT, PositionConstants.CENTER, PositionConstants.RIGHT,
                    PositionConstants.TOP, PositionConstants.MIDDLE, PositionConstants.BOTTOM }, IntStream.range(0, items.length)
                    .map(i -> ExportWatermarkWizardPage.alignmentOf(items[i], i < 3)).toArray());
            String[] names = { "halign_left", "halign_center", "halign_right", "valign_top", "valign_middle", "valign_bottom" };
            for (int i = 0; i < names.length; i++) {
                assertSame(image("default/" + names[i] + ".png"), items[i].getImage());
                assertSame(image("disabled/" + names[i] + ".png"), items[i].getDisabledImage());
                assertSame(image("selected/" + names[i] + ".png"), items[i].getSelectionImage());
            }
            // Writes the choices into the settings section that the next opening reads.
            page.saveSettings();
        });
        assertEquals("watermark", ExportWatermarkWizardPage.getDialogSettingsSection().getName());
        assertEquals("40", ExportWatermarkWizardPage.getDialogSettingsSection().get("opacity"));
        Object[] shown = new Object[5];
        openFromMenu(page -> {
            shown[0] = ExportWatermarkWizardPage.addWatermarkButtonOf(page).getSelection();
            shown[1] = ExportWatermarkWizardPage.tilingButtonOf(page).getSelection();
            shown[2] = ExportWatermarkWizardPage.imageEnabledButtonOf(page).getSelection();
            shown[3] = ExportWatermarkWizardPage.opacityScaleOf(page).getSelection();
            shown[4] = ExportWatermarkWizardPage.rotationKnobOf(page).getValue();
        });
        // Opacity comes back as the stored 40, and the knob value comes back as a double, 30.0.
        assertArrayEquals(new Object[] { true, true, true, 40, 30.0 }, shown);
        reset();
    }

    @Test
    public void tilingReplacesThePositionGridAndImagePositionPicksTheAlignment() {
        reset();
        Shell shell = new Shell();
        try {
            var page = new ExportWatermarkWizardPage(false);
            page.createControl(shell);
            Control control = page.getControl();
            // The page starts with the watermark off, so tiling cannot be chosen yet.
            assertFalse(ExportWatermarkWizardPage.tilingButtonOf(page).isEnabled());
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            var radios = all(control, Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).toList();
            // With the watermark on there are nine enabled radio buttons with the fifth selected,
            // and one spinner.
            assertTrue(radios.size() == 9 && radios.stream().allMatch(Button::isEnabled) && radios.get(4).getSelection());
            assertEquals(1, all(control, Spinner.class).size());
            click(ExportWatermarkWizardPage.tilingButtonOf(page));
            // Tiling disposes the radio buttons rather than hiding them and adds two spinners,
            // which are enabled while the watermark is on.
            assertTrue(radios.stream().allMatch(Button::isDisposed));
            var spinners = all(control, Spinner.class);
            assertTrue(spinners.size() == 3 && spinners.get(1).isEnabled() && spinners.get(2).isEnabled());
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            assertFalse(spinners.get(1).isEnabled() || spinners.get(2).isEnabled());

            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            // With the watermark back on and the image enabled, the horizontal toolbar is active
            // with its middle item selected, and the vertical toolbar is disabled.
            click(ExportWatermarkWizardPage.imageEnabledButtonOf(page));
            var toolbars = all(control, RoundedToolbar.class);
            RoundedToolItem[] horizontal = toolbars.get(0).getItems();
            RoundedToolItem[] vertical = toolbars.get(1).getItems();
            assertTrue(horizontal[1].getEnabled() && horizontal[1].getSelection() && !vertical[1].getEnabled());
            Combo position = all(control, Combo.class).get(1);
            position.select(position.indexOf(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionLeft));
            // Combo.select fires no event, so Modify is sent by hand. The left image position
            // makes the vertical toolbar active, with its middle item selected.
            position.notifyListeners(SWT.Modify, new Event());
            assertTrue(!horizontal[1].getEnabled() && !horizontal[1].getSelection() && vertical[1].getSelection());
            Event up = new Event();
            up.button = 1;
            // A mouse-up one pixel past two item widths lands on the third item, which sets the
            // vertical alignment to bottom.
            up.x = vertical[0].getWidth() * 2 + 1;
            toolbars.get(1).notifyListeners(SWT.MouseUp, up);
            assertEquals(PositionConstants.BOTTOM, ExportWatermarkWizardPage.settingsOf(page).getImage().getVerticalAlignment());
            assertTrue(vertical[2].getSelection() && !vertical[1].getSelection());
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            // The third child beside the path text is the Browse button.
            Control browse = ExportWatermarkWizardPage.imagePathTextOf(page).getParent().getChildren()[2];
            // Turning the watermark off disables both the Browse button and the position combo,
            // and turning it on enables them again.
            assertFalse(browse.isEnabled() || position.isEnabled());
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            assertTrue(browse.isEnabled() && position.isEnabled());
        } finally {
            shell.dispose();
            reset();
        }
    }

    @Test
    public void watermarksNeedAPublisherLicenceOrTheTrial() {
        reset();
        Shell shell = new Shell();
        // The lock file's modification time dates the trial; the original time is kept so finally
        // can restore it.
        File lock = new File(Platform.getInstanceLocation().getURL().getFile(), ".metadata/.lock");
        long created = lock.lastModified();
        try {
            // With the lock file as the test workspace created it, the trial is on, and
            // watermarking gives no error.
            assertEquals(LicenseEdition.TRIAL, new LicenseService().getEdition());
            var page = new ExportWatermarkWizardPage(false);
            page.createControl(shell);
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(page));
            assertNull(page.getErrorMessage());
            assertTrue(page.isPageComplete());

            // the trial has run out and no licence is registered
            lock.setLastModified(System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000);
            // Forty days back is past the trial, so with no licence registered the edition is
            // STANDARD.
            assertEquals(LicenseEdition.STANDARD, new LicenseService().getEdition());
            var locked = new ExportWatermarkWizardPage(false);
            locked.createControl(shell);
            // The locked page shows no tooltip and no error until the watermark is turned on. Only
            // then does it show the publisher message and block completion.
            assertNull(ExportWatermarkWizardPage.addWatermarkButtonOf(locked).getToolTipText());
            assertNull(locked.getErrorMessage());
            click(ExportWatermarkWizardPage.addWatermarkButtonOf(locked));
            assertEquals(CommonMessages.ExportDiagramWatermarkWizardPage_messagePublisherRequiredForWatermarking,
                    locked.getErrorMessage());
            assertFalse(locked.isPageComplete());
        } finally {
            // The time is restored because the other tests in this workspace expect the trial.
            lock.setLastModified(created);
            shell.dispose();
            reset();
        }
    }

    @Test
    public void aLockFileDatedInTheFutureIsNoTrial() {
        File lock = new File(Platform.getInstanceLocation().getURL().getFile(), ".metadata/.lock");
        long created = lock.lastModified();
        try {
            // A lock file dated a year ahead does not count as a running trial.
            lock.setLastModified(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000);
            assertEquals(LicenseEdition.STANDARD, new LicenseService().getEdition());
        } finally {
            lock.setLastModified(created);
        }
    }
}
