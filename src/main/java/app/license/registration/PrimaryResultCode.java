package app.license.registration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * The result code of a server answer in its primary form, an element: <code>-40</code>
 */
class PrimaryResultCode extends ResultCode {
	private static final Pattern PATTERN = Pattern.compile("<code>\\s*(-?\\d{1,9})\\s*</code>");

	PrimaryResultCode(String contents) {
		super(find(PATTERN, contents));
	}

	static int find(Pattern pattern, String contents) {
		Matcher matcher = pattern.matcher(contents == null ? "" : contents);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : INVALID;
	}
}
