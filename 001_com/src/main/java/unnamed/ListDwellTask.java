/*
 * Sends one dwell-time report for a news list scenario, using the upack from that scenario's
 * cached response header.
 */
package unnamed;

import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

final class ListDwellTask implements Runnable {

    final ONewsScenario scenario;
    final int time;

    ListDwellTask(final ONewsScenario scenario, final int time) {

        this.scenario = scenario;
        this.time = time;

    }

    public void run() {

        RequestBuilder builder = new RequestBuilder(OverseasParams.getInstance());

        String scen = scenario.getStringValue();
        ONewsResponseHeader header = NewsCache.getInstance().getHeader(
                scenario);

        // The time goes out as its decimal string, so 15 seconds is sent as "15".
        ReportEvent2 dwellReportEvent2 = ReportEvent2.createDwellTime(scen,
                String.valueOf(time));

        builder.putParam("upack", header.upack());

        if (Log2.enabled) {
            Log2.debug("algorithmList   dwelltime : " + time + "  scenario  "
                    + scen);
        }

        builder.putJsonParams("data", new JsonSource[] { dwellReportEvent2 });

        builder.report(NewsSdk.INSTAMCE.getContext());

    }
}
