/*
 * Sends one list show-time report for a scenario, using the cached header's upack, and sends it on
 * the SDK context.
 */
package unnamed;

import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

final class ListShowTimeTask implements Runnable {

    final ONewsScenario scenario;
    /**
     * Unlike the int time in ListDwellTask, this is a long, so String.valueOf keeps values beyond
     * the int range.
     */
    final long time;

    ListShowTimeTask(final ONewsScenario scenario, final long time) {

        this.scenario = scenario;
        this.time = time;

    }

    public void run() {

        RequestBuilder builder = new RequestBuilder(OverseasParams.getInstance());

        String scen = scenario.getStringValue();
        ONewsResponseHeader header = NewsCache.getInstance().getHeader(
                scenario);

        ReportEvent2 reportEvent2 = ReportEvent2.createScenario(scen,
                String.valueOf(time), null);
        builder.putParam("upack", header.upack());

        builder.putJsonParams("data", new JsonSource[] { reportEvent2 });

        if (Log2.enabled) {
            Log2.debug(String.format("列表展示上报 展示时间 %s,场景  %s",
                    String.valueOf(time), scen));
        }

        builder.report(NewsSdk.INSTAMCE.getContext());

    }
}
