/*
 * Base for report events. It holds the act code and serializes it as "act", and subclasses add
 * their fields to the same JSONObject. Static factories choose the concrete event: show
 * (createFull), click (2), list dwell (3), item stay (4), completeness (5) and scenario entry
 * (10).
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEvent2 implements JsonSource {

    private String act;

    public ReportEvent2(String action) {
        this.act = action;
    }

    @Override
    public JSONObject toJson() {

        // A new object on each call lets subclasses add their fields without sharing state between
        // calls.
        JSONObject json = new JSONObject();
        try {
            json.put("act", act);
        } catch (JSONException e) {
        }

        return json;
    }

    @Override
    public String toString() {
        // Returns the JSON text, rebuilt on every call.
        return toJson().toString();
    }

    /**
     * Returns the show event (act "1"), the only one that carries the server time.
     */
    public static ReportEvent2 createFull(String scenario, String contentid, String servertime, String cpack, String eventtime, ContentRef refer, String ctype) {
        return new ReportEvent3(scenario, contentid, servertime, cpack, eventtime, refer, ctype);
    }

    /**
     * Produces a ClickEvent, act "2".
     */
    public static ReportEvent2 createWithRefer(String scenario, String contentid, String cpack, String eventtime, ContentRef refer, String ctype) {
        return new ClickEvent(scenario, contentid, cpack, eventtime, refer, ctype);
    }

    /**
     * Scenario-level dwell with no content id, act "3".
     */
    public static ReportEvent2 createDwellTime(String scenario, String dwelltime) {
        return new ScenarioStayEvent(scenario, dwelltime);
    }

    /**
     * Stay on one content item, act "4".
     */
    public static ReportEvent2 createStay(String scenario, String contentid, String cpack, String dwelltime, ContentRef refer, String ctype) {
        return new StayEvent(scenario, contentid, cpack, dwelltime, refer, ctype);
    }

    public static ReportEvent2 createComplete(String scenario, String contentid, String cpack, String completeness, ContentRef refer, String ctype) {
        return new CompleteEvent(scenario, contentid, cpack, completeness, refer, ctype);
    }

    /**
     * Scenario entry event, act "10".
     */
    public static ReportEvent2 createScenario(String scenario, String eventtime, ContentRef refer) {
        return new ScenarioEvent(scenario, eventtime, refer);
    }
}
