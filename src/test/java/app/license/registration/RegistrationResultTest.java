/*
 * Tests how a registration answer from the server is read into a result code, a message and a
 * licence, and that a registered licence survives being written to XML and read back. ResultDetail
 * takes the code from a code element or a code attribute. When neither can be read, it reports
 * INVALID with a generic failure message. RegistrationResult combines the code and the licence
 * into an outcome that counts as successful only when both hold.
 */
package app.license.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.diagnostics.CommonMessages;

public class RegistrationResultTest {

    @Test
    public void resultCodeIsReadFromEitherFormOfTheAnswer() {
        // The blanks around -40 show that the element text is trimmed before it is parsed.
        assertEquals(-40, ResultDetail.of("<answer><code> -40 </code><message>No</message></answer>").getCode());
        assertEquals(-30, ResultDetail.of("<answer code=\"-30\"><message>No</message></answer>").getCode());
        // The primary form wins over the backup form
        assertEquals(7, new FallbackResultCode("<answer code=\"-30\"><code>7</code></answer>").getCode());
        ResultDetail invalid = ResultDetail.of("<html>Bad gateway</html>");
        assertEquals(ResultCode.INVALID, invalid.getCode());
        // A code element that is not a number, together with an empty code attribute, leaves no
        // valid code.
        assertFalse(new FallbackResultCode("<code>x</code> code=\"\"").isValid());
        assertEquals(CommonMessages.RegistrationFailureDetails_unknownFailureReasonMessage, invalid.getMessage());
        // XML entities in the message are decoded, so &amp; and &lt;b&gt; come back as "A & <b>".
        assertEquals("A & <b>", ResultDetail.of("<code>-40</code><message>A &amp; &lt;b&gt;</message>").getMessage());
    }

    @Test
    public void onlyASignedLicenceWithCodeZeroRegisters() {
        String key = "Ap" + "A".repeat(85);
        RegistrationOutcome outcome = RegistrationResult
                .create("<answer><code>0</code><license key=\"" + key + "\" name=\"Ann\" email=\"a@b.c\"/></answer>");
        // Code 0 alone is not enough: the licence built from this key is not valid, so the outcome
        // is not successful.
        assertEquals(0, outcome.getCode());
        assertFalse(outcome.getLicense().isValid());
        assertFalse(outcome.isSuccessful());
        assertFalse(LicenseFactory.create("not a code", "Ann").isValid());
        assertEquals(0, LicenseFactory.typeOf(outcome.getLicense()));
        // Registered items are kept as XML; a stored code is checked again when read
        ItemList items = new ItemList();
        items.addItem(new ItemEntry(key, outcome.getLicense()));
        java.io.StringWriter xml = new java.io.StringWriter();
        new XmlSerializer().write(items, xml);
        ItemEntry read = ((ItemList) new XmlSerializer().readString(xml.toString())).getLast();
        assertEquals(key, read.getKey());
        assertEquals("Ann", read.license.getName());
        assertFalse(read.license.isValid());
    }

    @Test
    public void licenceIsFetchedFromTheServerAddress() throws Exception {
        // The base address is a private static field, read by reflection. It must be the
        // LicenseManager server address followed by the fetch path and an open key parameter, so
        // that a key appended to it completes the request.
        var baseUrl = LicenseFetchJob.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        assertEquals(LicenseManager.serverUrl() + "/fetch?key=", baseUrl.get(null));
    }
}
