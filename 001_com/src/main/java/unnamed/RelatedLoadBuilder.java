/*
 * Builds a related-news request for one item: configure creates it with the related scenario for
 * the given byte, a count of 10, the SDK client parameter and the item's content id.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

public class RelatedLoadBuilder extends NewsRequest {

    NewsRequest2 request = null;

    public RelatedLoadBuilder(ONewsScenario scenario) {
        super(scenario);
    }

    public RelatedLoadBuilder configure(String itemId, byte or) {
        request = NewsRequest2.createRelated();

        request.setScenario(
                ONewsScenario.getRelatedScenario(or).getStringValue());
        request.setCount(10);
        request.setClientParam(NewsSdk.INSTAMCE.getClientParam());
        request.setContentId(itemId);

        return this;
    }

    /**
     * Returns null until configure has run; the request is logged on every call.
     */
    public NewsRequest2 getRequest() {
        DebugLog.logLoad("[LOAD_RELATED] : " + request);
        return request;
    }
}
