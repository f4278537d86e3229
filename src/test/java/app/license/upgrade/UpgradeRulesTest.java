/*
 * Tests the messages of the upgrade exceptions, how BackupHandle reacts to refused codes and to a
 * server that cannot be reached, and a few restored texts and resources. The licence server runs
 * locally on a free port. Its address is passed through the LicenseManager URL property, which is
 * put back at the end.
 */
package app.license.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.UncheckedIOException;
import java.text.MessageFormat;

import org.junit.Test;

import app.diagnostics.CommonMessages;
import app.license.registration.LicenseManager;
import app.license.stub.LicenseServer;

public class UpgradeRulesTest {

    /**
     * Builds the localized message of a type exception for the given type, with "D" as the second
     * argument.
     */
    private static String typeMessage(int type) {
        return new IncorrectLicenseTypeException(type, "D").getLocalizedMessage();
    }

    @Test
    public void upgradeExceptionsNameTheLicenceType() {
        String format = CommonMessages.IllegalUpgrade_incorrectLicenseTypesCannotUpgrade;
        // All three cases share one format: type 2 is named standard, type 4 pro, and type 8 falls
        // back to the unknown-type text.
        assertEquals(MessageFormat.format(format, CommonMessages.IllegalUpgrade_nd1TypeStandard, "D"), typeMessage(2));
        assertEquals(MessageFormat.format(format, CommonMessages.IllegalUpgrade_nd1TypePro, "D"), typeMessage(4));
        assertEquals(MessageFormat.format(format, CommonMessages.IllegalUpgrade_unknownLicenseType, "D"), typeMessage(8));
        // The two flags choose the message: both set, only the first set, or only the second set.
        assertEquals(CommonMessages.IllegalUpgrade_bothND1andND2LicensesInvalid, new BothLicensesInvalidException(true, true).getLocalizedMessage());
        assertEquals(CommonMessages.IllegalUpgrade_nd1LicenseInvalid, new BothLicensesInvalidException(true, false).getLocalizedMessage());
        assertEquals(CommonMessages.IllegalUpgrade_nd2LicenseInvalid, new BothLicensesInvalidException(false, true).getLocalizedMessage());
        // The info address adds a product query parameter that begins with app.diagram- to the
        // base address from the messages.
        assertTrue(new Nd1OnlyRegistrationException().getInfoUrl().startsWith(CommonMessages.IllegalUpgrade_registrationWithOnlyAnND1LicenseInfoURL + "?product=app.diagram-"));
    }

    @Test
    public void refusedUpgradeCodeIsAnInvalidLicence() throws Exception {
        LicenseServer server = LicenseServer.start(0);
        String saved = System.getProperty(LicenseManager.URL_PROPERTY);
        System.setProperty(LicenseManager.URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        BackupHandle handle = new BackupHandle(LicenseModel.current());
        try {
            // With a first code given, only the ND2 licence is reported invalid when the server
            // refuses the upgrade code.
            handle.activateUpgradedLicense("A-1", null, "B-2");
            fail();
        } catch (BothLicensesInvalidException e) {
            assertEquals(CommonMessages.IllegalUpgrade_nd2LicenseInvalid, e.getLocalizedMessage());
        }
        try {
            // Without a version 1 licence or an order to upgrade, both are invalid
            handle.activateUpgradedLicense(null, null, "B-2");
            fail();
        } catch (BothLicensesInvalidException e) {
            assertEquals(CommonMessages.IllegalUpgrade_bothND1andND2LicensesInvalid, e.getLocalizedMessage());
        } finally {
            // The server is stopped here so that the next call finds nothing listening on its
            // port.
            server.stop();
        }
        try {
            // With no server reachable, validation fails with an UncheckedIOException, and the
            // handle stays in its NEW state.
            handle.validateLicense("A-1", null);
            fail();
        } catch (UncheckedIOException e) {
            assertEquals(Handles.NEW, handle.getState());
        } finally {
            if (saved == null)
                System.clearProperty(LicenseManager.URL_PROPERTY);
            else
                System.setProperty(LicenseManager.URL_PROPERTY, saved);
        }
    }

    @Test
    public void restoredTextsReadBack() throws Exception {
        try {
            // A page given a null link refuses it with an IllegalArgumentException that carries
            // exactly this text.
            new FormWizardPage("page", null).linkActivated(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Link not handled by this page", e.getMessage());
        }
        if (!org.eclipse.core.runtime.Platform.getInstanceLocation().isLocked())
            org.eclipse.core.runtime.Platform.getInstanceLocation().lock();
        // The installation age comes from the modification time of the workspace lock file, which
        // exists once the instance location is locked.
        java.io.File lock = new java.io.File(org.eclipse.core.runtime.Platform.getInstanceLocation().getURL().getFile(), ".metadata/.lock");
        long created = lock.lastModified();
        // Backdates the lock by (3 * 24 + 5) * 60 + 1 = 4621 minutes, which is 3 days, 5 hours and
        // 1 minute. The age is read when InstallationAge is constructed, so the time can be
        // restored straight afterwards. The text is still "3:5", because the extra minute is
        // dropped.
        lock.setLastModified(System.currentTimeMillis() - ((3 * 24 + 5) * 60 + 1) * 60000L);
        InstallationAge age = new InstallationAge();
        lock.setLastModified(created);
        assertEquals("3:5", age.getAgeText());
        assertEquals(3, age.getDays());
        // The tooltip image path is a private static field, and it must resolve as a class path
        // resource.
        var imagePath = HoverTooltipListener.class.getDeclaredField("imagePath");
        imagePath.setAccessible(true);
        assertTrue(app.license.diagnostics.SystemSupport.class.getResource((String) imagePath.get(null)) != null);
    }
}
