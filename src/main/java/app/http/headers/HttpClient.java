package app.http.headers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * Posts a form to a server and reads its answer.
 */
public final class HttpClient {

  private static final int TIMEOUT_MILLIS = 30000;

  private HttpClient() {
  }

  /**
   * Posts the parameters as a form; their values must already be URL-encoded.
   */
  public static HeaderInfo post(String url, Map parameters) throws IOException {
    org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
    client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_MILLIS);
    client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_MILLIS);
    PostMethod method = new PostMethod(url);
    try {
      String form = ((Map<?, ?>) parameters).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
          .collect(Collectors.joining("&"));
      method.setRequestEntity(new StringRequestEntity(form, PostMethod.FORM_URL_ENCODED_CONTENT_TYPE, "UTF-8"));
      int statusCode = client.executeMethod(method);
      return new HeaderInfo(method.getResponseHeaders(), statusCode, method.getResponseBodyAsString());
    } finally {
      method.releaseConnection();
    }
  }

  /**
   * Splits an answer of the form {@code name=value&name=value} into its pairs; the values stay
   * encoded.
   */
  public static Map<String, String> parseResponse(String body) {
    Map<String, String> pairs = new LinkedHashMap<>();
    for (String pair : body.trim().split("&")) {
      int equals = pair.indexOf('=');
      if (equals > 0) {
        pairs.put(pair.substring(0, equals), pair.substring(equals + 1));
      }
    }
    return pairs;
  }
}
