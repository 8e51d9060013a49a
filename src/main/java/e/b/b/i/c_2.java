/*
 * Exception keeping the given id as its message; a non-null id is lowercased with Locale.US and
 * switched over a set of known id strings.
 */
package e.b.b.i;

import java.util.Locale;

public final class c_2 extends Exception {
  public c_2(String messageId) {
    super(messageId);
    if (messageId != null) {
      switch (messageId.toLowerCase(Locale.US)) {
        case "service_not_available":
        case "invalid_parameters":
        case "toomanymessages":
        case "messagetoobig":
        case "missing_to":
        default:
      }
    }
  }
}
