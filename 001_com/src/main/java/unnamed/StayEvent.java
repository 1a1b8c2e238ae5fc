/*
 * Builds the item stay event (act "4"). It carries scenario, content id, cpack, dwell time and
 * content type. The refer is nested only when present.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StayEvent extends ReportEvent2 {

    private String scenario;
    private String contentid;
    private String cpack;
    private String dwelltime;
    private ContentRef refer;
    private String ctype;

    public StayEvent(String scenario, String contentid, String cpack, String dwelltime, ContentRef refer, String ctype) {
        // The code "4" separates stay reports from the click and completeness events with the same
        // layout.
        super("4");
        this.scenario = scenario;
        this.contentid = contentid;
        this.cpack = cpack;
        this.dwelltime = dwelltime;
        this.refer = refer;
        this.ctype = ctype;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // A swallowed JSONException leaves a partly filled object; a null value omits its key.
            json.put("scenario", scenario).put("contentid", contentid).put("cpack", cpack).put("dwelltime", dwelltime).put("ctype", ctype);

            // The refer is optional; without one the "refer" key is left out.
            if (refer != null) {
                json.put("refer", refer.toJson());
            }
        } catch (JSONException e) {
        }

        return json;
    }
}
