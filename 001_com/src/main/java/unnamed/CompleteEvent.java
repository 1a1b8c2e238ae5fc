/*
 * Builds the read-completeness report event (act "5") for one content item. It carries the same
 * fields as the click event, with completeness in place of event time. The refer object is nested
 * only when present.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteEvent extends ReportEvent2 {

    private String scenario;
    private String contentid;
    private String cpack;
    private String completeness;
    private ContentRef refer;
    private String ctype;

    public CompleteEvent(String scenario, String contentid, String cpack, String completeness, ContentRef refer, String ctype) {
        // The act code "5" distinguishes completeness reports from click ("2") and stay ("4")
        // events that share the same field layout.
        super("5");
        this.scenario = scenario;
        this.contentid = contentid;
        this.cpack = cpack;
        this.completeness = completeness;
        this.refer = refer;
        this.ctype = ctype;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // A swallowed JSONException leaves a partly filled object; a null field such as
        // completeness leaves its key out.
        try {
            json.put("scenario", scenario).put("contentid", contentid).put("cpack", cpack).put("completeness", completeness).put("ctype", ctype);

            // The refer is optional and is serialized through its own toJson.
            if (refer != null) {
                json.put("refer", refer.toJson());
            }
        } catch (JSONException e) {
        }

        return json;
    }
}
