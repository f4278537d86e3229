package app.http.headers;

import app.diagnostics.PluginLogger;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.httpclient.Header;

public class HeaderInfo {

  private Header[] headers;
  private int statusCode;
  private String body;
  private static PluginLogger[] loggers;
  private static final String TO_STRING_FORMAT;

  static {
    setLoggers(null);
    char[] chars = ">Q\u000ch\u0008\u000cW\u0018R\u0002W\u001e\n\u007f\u0002A\u001eO\u0002\u001a{K\u0011\u0009 M\u0016{\u0017P\u0008~\u001eC;\u0005\u0018Mn\u0002\u001agK\u0011\u001eQ".toCharArray();
    int index = 0;
    if (chars.length <= 1) {
      chars[index] = unmask(chars[index], index);
      index++;
    }
    while (chars.length > index) {
      chars[index] = unmask(chars[index], index);
      index++;
    }
    TO_STRING_FORMAT = new String(chars).intern();
  }

  public HeaderInfo(Header[] headers, int statusCode, String body) {
    this.headers = headers;
    this.statusCode = statusCode;
    this.body = body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getBody() {
    return body;
  }

  public List findHeaderValues(String headerName) {
    return Stream.of(headers).filter(h -> h.getName().equalsIgnoreCase(headerName))
        .map(Header::getValue).collect(Collectors.toList());
  }

  @Override
  public String toString() {
    getLoggers();
    String text = String.format(TO_STRING_FORMAT, statusCode, Arrays.toString(headers), body);
    if (PluginLogger.getLogPrefix() != null) {
      setLoggers(new PluginLogger[1]);
    }
    return text;
  }

  public static void setLoggers(PluginLogger[] newLoggers) {
    loggers = newLoggers;
  }

  public static PluginLogger[] getLoggers() {
    return loggers;
  }

  // Each character is XORed with 125 and a key that cycles every seven positions.
  private static char unmask(char value, int index) {
    int key;
    switch (index % 7) {
      case 0:
        key = 11;
        break;
      case 1:
        key = 73;
        break;
      case 2:
        key = 16;
        break;
      case 3:
        key = 113;
        break;
      case 4:
        key = 16;
        break;
      case 5:
        key = 3;
        break;
      default:
        key = 99;
        break;
    }
    return (char) (value ^ (125 ^ key));
  }

}
