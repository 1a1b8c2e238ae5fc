/*
 * Passes the first news item of a good detail response to DetailFragment.onDetailLoaded. No
 * network, or any exception (including an empty news list), instead posts a no-network message
 * through the fragment's handler2.
 */
package unnamed;

import com.cmcm.onews.model.ONews;

class DetailLoadTask extends NewsLoadTask {

    final DetailFragment outer;

    DetailLoadTask(DetailFragment outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected void onLoadResultInBackground(NewsLoadResult result) {
        super.onLoadResultInBackground(result);
        try {
            if(false == result.isNoNetwork()) {
                DebugLog.log("[loadDetail onLoadResultInBackground] : " + result.response.newsList().toString());
                ONews news = (ONews) result.response.newsList().get(0);
                outer.onDetailLoaded(news, result);
            } else {
                outer.handler2.post(new ShowNetworkErrorRunnable(this));
            }
        } catch(Exception e){
            // Clears original mode so a failed load does not leave it set.
            NewsStorage.clearOriginalMode();
            outer.handler2.post(new ShowNetworkErrorRunnable(this));
            e.printStackTrace();
        }
    }
}
