/*
 * Builds the scenario entry event (act "10") with scenario, event time and an optional refer.
 * Equality and hash use only the scenario, so events differing in time or refer count as equal.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioEvent extends ReportEvent2 {
    private String scenario;
    private String eventtime;
    private ContentRef refer;

    public ScenarioEvent(String scenario, String eventtime, ContentRef refer) {
        super("10");
        this.scenario = scenario;
        this.eventtime = eventtime;
        this.refer = refer;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // A JSONException leaves a partial object, and a null field leaves its key out.
            json.put("scenario", scenario).put("eventtime", eventtime);

            if (refer != null) {
                json.put("refer", refer.toJson());
            }
        } catch (JSONException e) {
        }

        return json;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScenarioEvent)) return false;

        ScenarioEvent that = (ScenarioEvent) o;

        // Only the scenario is compared; e.g. two events for the same scenario at different times
        // are equal, and a HashSet keeps one.
        if (scenario != null ? !scenario.equals(that.scenario) : that.scenario != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: it hashes the scenario alone, with 0 for null.
        return scenario != null ? scenario.hashCode() : 0;
    }
}
