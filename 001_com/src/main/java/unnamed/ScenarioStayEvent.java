/*
 * Builds the list dwell event (act "3") from a scenario and dwell time, with no content id or
 * refer.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioStayEvent extends ReportEvent2 {

    private String scenario;
    private String dwelltime;

    public ScenarioStayEvent(String scenario, String dwelltime) {
        super("3");
        this.scenario = scenario;
        this.dwelltime = dwelltime;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // A swallowed JSONException leaves a partly filled object; a null value omits its key.
            json.put("scenario", scenario).put("dwelltime", dwelltime);
        } catch (JSONException e) {
        }

        return json;
    }
}
