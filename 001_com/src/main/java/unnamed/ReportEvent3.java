/*
 * Report event for one content item in a scenario. It adds scenario, content id, times, cpack,
 * ctype and an optional referrer to the JSON produced by ReportEvent2. Equality and hashing use
 * only scenario and content id.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent3 extends ReportEvent2 {
  private String scenario;
  private String contentId;
  private String serverTime;
  private String cpack;

  private String eventTime;
  private ContentRef refer;
  private String ctype;

  public ReportEvent3(String scenario, String contentId, String serverTime, String cpack,
                      String eventTime, ContentRef refer, String ctype) {
    super("1");
    this.scenario = scenario;
    this.contentId = contentId;
    this.serverTime = serverTime;
    this.cpack = cpack;

    this.eventTime = eventTime;
    this.refer = refer;
    this.ctype = ctype;
  }

  @Override
  public JSONObject toJson() {
    JSONObject result = super.toJson();

    try {
      // A JSONException stops the remaining puts, and the object is returned with what was added
      // so far; refer is nested as its own object only when set.
      result.put("scenario", scenario)
          .put("contentid", contentId)
          .put("servertime", serverTime)
          .put("cpack", cpack)
          .put("eventtime", eventTime)
          .put("ctype", ctype);
      if (refer != null) {
        result.put("refer", refer.toJson());
      }
    } catch (JSONException ignored) {
    }

    return result;
  }

  /**
   * Two events with the same scenario and content id are equal even when their times, cpack, ctype
   * or referrer differ, so a hash set keeps only one of them.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ReportEvent3)) return false;

    ReportEvent3 that = (ReportEvent3) o;

    if (scenario != null ? !scenario.equals(that.scenario) : that.scenario != null) return false;
    return contentId != null ? contentId.equals(that.contentId) : that.contentId == null;
  }

  @Override
  public int hashCode() {
    // Combines the same two fields that equals compares, using the multiplier 31, which keeps
    // hashCode consistent with equals.
    int result = scenario != null ? scenario.hashCode() : 0;
    result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
    return result;
  }
}
