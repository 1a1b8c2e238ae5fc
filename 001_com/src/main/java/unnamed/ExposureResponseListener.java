/*
 * Volley success listener for exposure reports. It ignores the response body and passes the
 * scenario and content id list fixed at construction to the caller's ReportCallback.
 */
package unnamed;

import com.android.volley.Response.Listener;

import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

class ExposureResponseListener implements Listener<String> {
    final NetworkManager manager;
    final ReportCallback callback;
    final ONewsScenario scenario;
    final List list;

    ExposureResponseListener(NetworkManager manager, ReportCallback callback, ONewsScenario scenario, List list) {
        this.manager = manager;
        this.callback = callback;
        this.scenario = scenario;
        this.list = list;
    }

    @Override
    public void onResponse(String response) {
        // Nothing is reported back when no callback was supplied; the response text is not
        // inspected.
        if (callback != null) callback.onResult(scenario, list);
    }

}
