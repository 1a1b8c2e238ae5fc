/*
 * Builds the click report event (act "2") for one content item. Its JSON adds scenario, content
 * id, cpack, event time and content type to the act field from ReportEvent2. The refer object is
 * nested only when one was given.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickEvent extends ReportEvent2 {

    private String scenario;
    private String contentid;
    private String cpack;
    private String eventtime;
    private ContentRef refer;
    private String ctype;

    public ClickEvent(String scenario, String contentid, String cpack, String eventtime, ContentRef refer, String ctype) {
        // The act code "2" is what marks this object as a click once serialized.
        super("2");
        this.scenario = scenario;
        this.contentid = contentid;
        this.cpack = cpack;
        this.eventtime = eventtime;
        this.refer = refer;
        this.ctype = ctype;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // Any JSONException is swallowed, so the returned object keeps only the fields put before
        // the failure; a null field value leaves its key out.
        try {
            json.put("scenario", scenario).put("contentid", contentid).put("cpack", cpack).put("eventtime", eventtime).put("ctype", ctype);

            // The refer is optional; without one the "refer" key is absent rather than null.
            if (refer != null) {
                json.put("refer", refer.toJson());
            }
        } catch (JSONException e) {
        }

        return json;
    }
}
