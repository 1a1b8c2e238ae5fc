/*
 * Wraps a string map of extra parameters; getExtras returns the field itself, so callers fill it
 * in place.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ExtraParams {
  private Map<String, String> extras = new HashMap<String, String>();

  public Map<String, String> getExtras() {
    return extras;
  }
}
