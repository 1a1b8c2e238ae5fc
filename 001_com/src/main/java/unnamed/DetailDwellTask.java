/*
 * Sends one reading-time report for a news detail view. run chooses the scenario string, the upack
 * and an optional refer from the type and upack it was given. It then adds a single stay event
 * built from the news item and the time, and reports it on the SDK context.
 */
package unnamed;

import android.text.TextUtils;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

final class DetailDwellTask implements Runnable {

    final int type;
    final ONewsScenario scenario;
    final String associateShowReferUpack;
    final String associateShowReferNewsId;
    final String upack;
    final ONews news;
    final int time;

    DetailDwellTask(final int type, final ONewsScenario scenario,
            final String associateShowReferNewsId,
            final String associateShowReferUpack, final String upack,
            final ONews news, final int time) {

        this.type = type;
        this.scenario = scenario;
        this.associateShowReferNewsId = associateShowReferNewsId;
        this.associateShowReferUpack = associateShowReferUpack;

        this.upack = upack;
        this.news = news;
        this.time = time;

    }

    public void run() {

        RequestBuilder builder = new RequestBuilder(OverseasParams.getInstance());

        String scenarioString = null;
        String currentUpack;
        // Stays null except for type 3, so other reports carry no refer.
        ContentRef refer = null;

        // Type 3 reports under the related scenario for the category, using the referring item's
        // upack and a ContentRef to its id.
        if (type == 3) {
            scenarioString = ONewsScenario.getRelatedScenario(
                    scenario.getCategory()).getStringValue();
            currentUpack = associateShowReferUpack;

            refer = ContentRef.forContent(associateShowReferNewsId);
        } else {

            // Otherwise a non-empty upack selects the push scenario. Type 1 with upack "" uses the
            // scenario's own string and its cached header upack. With upack "u" it uses the push
            // scenario string and "u".
            if (TextUtils.isEmpty(upack)) {
                scenarioString = scenario.getStringValue();
            } else {
                scenarioString = ONewsScenario.getPushScenario()
                        .getStringValue();
            }

            currentUpack = upack;
            if (TextUtils.isEmpty(upack)) {
                ONewsResponseHeader header = NewsCache.getInstance()
                        .getHeader(scenario);
                currentUpack = header.upack();
            }

        }

        builder.putParam("upack", currentUpack);

        String contentId = news.contentid();
        String cpack = news.cpack();
        String dwell = String.valueOf(time);
        String ctype = news.ctype();
        builder.putJsonParams("data", new JsonSource[] { ReportEvent2
                .createStay(scenarioString, contentId, cpack, dwell,
                        refer, ctype) });

        if (Log2.enabled) {
            Log2.debug(String.format(
                    "详情页阅读时长上报 时长 %s,场景  %s,关联上报新闻id %s  关联新闻upack %s",
                    String.valueOf(time), scenarioString,
                    associateShowReferNewsId, associateShowReferUpack));
        }

        builder.report(NewsSdk.INSTAMCE.getContext());

    }
}
