/*
 * Holds a typed content reference and renders it as a JSON object with "type" and "id" keys;
 * toString returns that JSON text.
 */
package unnamed;

import org.json.JSONObject;

public class ContentRef implements JsonSource {
  private ContentRef(String type, String id) {
    this.type = type;
    this.id = id;
  }

  private String type;
  private String id;


  @Override
  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.put("type", type).put("id", id);
    } catch (Exception e) {
      // NOOP
    }
    return result;
  }

  @Override
  public String toString() {
    return toJson().toString();
  }

  /**
   * The only way to build one, because the constructor is private, so type is always "contentid".
   */
  public static ContentRef forContent(String contentId) {
    return new ContentRef("contentid", contentId);
  }
}
