/*
 * attributes finds the first element of a given name in an answer and reads its quoted attributes,
 * unescaping entities, and parse turns those of license into a License. Each License checks its
 * key against its name when built and keeps the type found, or 0 on any failure. A licence is
 * valid only when that type names a product, and typeOf returns the type of valid ones.
 */
package app.license.registration;

import app.license.upgrade.LicenseInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Makes licences from the server's answers and from the registered codes. A licence code carries
 * the licence type and the licence server's signature of the type and the licensee's name; only
 * the server's public key is here, so only the server can make a valid code.
 */
public final class LicenseFactory {
	/**
	 * The server's Ed25519 public key, in Base64 of its X.509 encoding.
	 */
	private static final String SERVER_KEY = "MCowBQYDK2VwAyEAkzTmBRwDb66pUrr2SU9iVAzdpefpJspjBZmiNuyyRjk=";
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	/**
	 * Shared licence with all fields null, so its type is 0 and it is invalid.
	 */
	private static final LicenseInfo EMPTY = createEmpty();

	private LicenseFactory() {
	}

	static LicenseInfo parse(String contents) {
		Map<String, String> attributes = attributes(contents, "license");
		// A key or name missing from the answer comes back null, which makes the licence invalid.
		return new License(attributes.get("key"), attributes.get("name"), attributes.get("email"));
	}

	public static LicenseInfo create(String key, String name) {
		return new License(key, name, null);
	}

	static LicenseInfo createEmpty() {
		return new License(null, null, null);
	}

	static LicenseInfo empty() {
		return EMPTY;
	}

	/*
	 * The licence type (Flags) of a valid licence, 0 for any other.
	 */
	public static int typeOf(LicenseInfo license) {
		return license instanceof License && license.isValid() ? ((License) license).type : 0;
	}

	/*
	 * The attributes of the first element of that name in a server answer (none when it has none).
	 */
	public static Map<String, String> attributes(String contents, String element) {
		Map<String, String> attributes = new HashMap<>();
		// Whitespace must follow the name: <license key="a"> matches, while <license> or <licenses
		// ...> does not.
		Matcher matcher = Pattern.compile("<" + element + "\\s([^>]*)>").matcher(contents == null ? "" : contents);
		if (matcher.find()) {
			Matcher attribute = ATTRIBUTE.matcher(matcher.group(1));
			while (attribute.find())
				attributes.put(attribute.group(1), unescape(attribute.group(2)));
		}
		return attributes;
	}

	static String unescape(String text) {
		// &amp; is replaced last, so &amp;lt; becomes &lt; rather than <.
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	private static int verify(String key, String name) {
		if (key == null || name == null)
			return 0;
		try {
			// Whitespace is dropped first, so a key broken over lines still decodes; bad
			// characters throw IllegalArgumentException, which is caught below and gives 0.
			byte[] code = Base64.getUrlDecoder().decode(key.replaceAll("\\s", ""));
			// One type byte followed by a 64-byte signature.
			if (code.length != 65)
				return 0;
			PublicKey publicKey = KeyFactory.getInstance("Ed25519")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(SERVER_KEY)));
			Signature signature = Signature.getInstance("Ed25519");
			signature.initVerify(publicKey);
			// The signed message is the type byte followed by the UTF-8 name, so the key fails
			// with any other name.
			signature.update(code[0]);
			signature.update(name.getBytes(StandardCharsets.UTF_8));
			return signature.verify(code, 1, 64) ? code[0] : 0;
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			return 0;
		}
	}

	private static final class License implements LicenseInfo {
		private final String key;
		private final String name;
		private final String email;
		private final int type;

		License(String key, String name, String email) {
			this.key = key;
			this.name = name;
			this.email = email;
			this.type = verify(key, name);
		}

		@Override
		public boolean isValid() {
			return getProductName() != null;
		}

		@Override
		public String getLicenseKey() {
			return key;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getProductName() {
			switch (type) {
			case Flags.FLAG_TWO:
				return "Standard";
			case Flags.FLAG_FOUR:
			case Flags.FLAG_COMBINED:
				return "Pro";
			case 8:
				return "Publisher";
			default:
				return null;
			}
		}

		@Override
		public String getContactEmail() {
			return email;
		}

		@Override
		public int hashCode() {
			return Objects.hash(key, name, email);
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof License))
				return false;
			License other = (License) obj;
			// The type is left out because it follows from the key and the name.
			return Objects.equals(key, other.key) && Objects.equals(name, other.name) && Objects.equals(email, other.email);
		}
	}
}
