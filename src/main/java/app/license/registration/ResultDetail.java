/*
 * Reads the result code and message out of a server answer's text and holds them as a value that
 * compares by both. The message comes from the answer's first message element, or a stock text
 * when there is none; the code comes from FallbackResultCode.
 */
package app.license.registration;

import app.diagnostics.CommonMessages;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * The result code and message of a server answer.
 */
final class ResultDetail {
	/**
	 * Non-greedy and DOTALL: matches up to the first closing tag, even across line breaks.
	 */
	private static final Pattern MESSAGE = Pattern.compile("<message>(.*?)</message>", Pattern.DOTALL);

	private final int code;
	private final String message;

	ResultDetail(int code, String message) {
		this.code = code;
		this.message = message;
	}

	static ResultDetail of(String contents) {
		Matcher matcher = MESSAGE.matcher(contents == null ? "" : contents);
		String message = matcher.find() ? LicenseFactory.unescape(matcher.group(1).trim())
				: CommonMessages.RegistrationFailureDetails_unknownFailureReasonMessage;
		return new ResultDetail(new FallbackResultCode(contents).getCode(), message);
	}

	int getCode() {
		return code;
	}

	String getMessage() {
		return message;
	}

	@Override
	public int hashCode() {
		return Objects.hash(code, message);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ResultDetail))
			return false;
		ResultDetail other = (ResultDetail) obj;
		return code == other.code && Objects.equals(message, other.message);
	}
}
