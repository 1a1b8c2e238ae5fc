/*
 * Background task that loads news details for each request and logs each outcome. GCM and offline
 * requests go straight to the server through NewsApi, while other requests look up their first id
 * in NewsCache and use that row when it has a body, otherwise fetching remotely. The default and
 * offline remote paths save results to NewsCache and NewsStorage, and the offline path also
 * preloads images unless noSave is set. All results merge into one NewsResult whose timestamp
 * holds the total elapsed milliseconds.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcm.onews.bitmapcache.ImageLoaderHolder;
import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsLoadTask extends AsyncTask<NewsLoadRequest, Integer, NewsLoadResult> {
    @Override
    protected NewsLoadResult doInBackground(NewsLoadRequest... request) {

        long currentTime = System.currentTimeMillis();

        NewsResult newsResult = new NewsResult();

        // Requests run one after another on the worker thread, so a slow network call delays the
        // rest.
        for (NewsLoadRequest r : request) {
            //1.GCM 请求直接从云端加载
            if (r.isGcm()) {
                NewsLoadResult result = LOAD_REMOTE_DETAIL_GCM(r);
                newsResult.merge(result);
                onLoadResultInBackground(result);
            }
            //2.离线模式的话直接访问服务器
            else if (r.isOffline()) {
                NewsLoadResult result = LOAD_REMOTE_DETAIL_OFFLINE(r);
                newsResult.merge(result);
                onLoadResultInBackground(result);
            } else {
                // Only the first id is looked up, so the request needs at least one id; get(0) on
                // an empty list throws IndexOutOfBoundsException.
                List<ONews> caches = NewsCache.getInstance().queryNewsById(r.getScenario(), r.getNewsIds().get(0));
                //3.如果本地数据库存在,且有正文部分,直接返回这一条新闻的数据不进入下一步
                if (caches.size() > 0 && !TextUtils.isEmpty(caches.get(0).body())) {
                    ONewsResponse rsp = new ONewsResponse();
                    rsp.newsList(caches);
                    // Wrapping cached rows in a response gives the same result shape as a server
                    // load; only this path sets the scenario on the result.
                    NewsLoadResult result = new NewsLoadResult();
                    result.setScenario(r.getScenario());
                    result.setResponse(rsp);

                    newsResult.merge(result);
                    onLoadResultInBackground(result);
                }
                //4.从云端开始加载新闻,本地数据库不存在
                else {
                    NewsLoadResult result = LOAD_REMOTE_DETAIL(r);
                    newsResult.merge(result);
                    onLoadResultInBackground(result);
                }
            }
        }

        // Elapsed time over all requests, e.g. start 1000 ms and end 1250 ms stores 250.
        newsResult.setTimestamp(System.currentTimeMillis() - currentTime);

        onLoadFinishedInBackground(newsResult);

        // onPostExecute receives null; results reach subclasses only through the two background
        // hooks.
        return null;
    }

    /**
     * Fetches all ids in one call joined by commas (ids a, b, c become "a,b,c"), then saves to
     * NewsCache and NewsStorage. Without a network it returns status 3 at once; with no ids the
     * response stays null, giving status 1 and an empty list.
     */
    public NewsLoadResult LOAD_REMOTE_DETAIL(NewsLoadRequest request) {

        if (!NetworkUtils.isAnyNetworkConnected(NewsSdk.INSTAMCE.getContext())) {
            return new NewsLoadResult().markNoNetwork();
        }

        long t = System.currentTimeMillis();
        ONewsResponse response = null;

        List<String> ids = request.getNewsIds();
        if ((ids != null) && (!ids.isEmpty())) {
            response = NewsApi.getInstance().queryDetails(TextUtils.join(",", ids), request.getScenario());
            NewsCache.getInstance().saveNewsDetails(response);
            NewsStorage.save(request.getScenario(), response.newsList());
        }

        if (DebugLog.enabled) {

            DebugLog.logLoad("" + ((response != null)
                    ? response.toString()
                    : ""));
        }
        NewsLoadResult result = new NewsLoadResult();
        result.setResponse(response);

        infocloadtime(System.currentTimeMillis() - t);

        return result;
    }

    /**
     * Same fetch as LOAD_REMOTE_DETAIL, but nothing is saved and no images are preloaded.
     */
    private NewsLoadResult LOAD_REMOTE_DETAIL_GCM(NewsLoadRequest request) {
        if (!NetworkUtils.isAnyNetworkConnected(NewsSdk.INSTAMCE.getContext())) {
            return new NewsLoadResult().markNoNetwork();
        }

        long t = System.currentTimeMillis();
        ONewsResponse response = null;

        List<String> ids = request.getNewsIds();
        if ((ids != null) && (!ids.isEmpty())) {
            response = NewsApi.getInstance().queryDetails(TextUtils.join(",", ids), request.getScenario());
        }

        if (DebugLog.enabled) {

            DebugLog.logLoad("" + ((response != null)
                    ? response.toString()
                    : ""));
        }
        NewsLoadResult result = new NewsLoadResult();
        result.setResponse(response);

        infocloadtime(System.currentTimeMillis() - t);

        return result;
    }

    public NewsLoadResult LOAD_REMOTE_DETAIL_OFFLINE(NewsLoadRequest request) {

        if (!NetworkUtils.isAnyNetworkConnected(NewsSdk.INSTAMCE.getContext())) {
            return new NewsLoadResult().markNoNetwork();
        }

        long t = System.currentTimeMillis();

        // Adds ids of cached items without a body for this scenario and the request's type, so one
        // call fills in both the requested ids and those rows.
        request.addNewsIds(NewsCache.getInstance().queryNewsWithoutBody(request.getScenario(), request.getType()));

        ONewsResponse response = null;

        List<String> ids = request.getNewsIds();
        if ((ids != null) && (!ids.isEmpty())) {
            response = NewsApi.getInstance().queryDetails(TextUtils.join(",", ids), request.getScenario());
            // With noSave set the details are returned but neither stored nor used for image
            // preloading.
            if (!request.isNoSave()) {
                NewsCache.getInstance().saveNewsDetails(response);
                NewsStorage.save(request.getScenario(), response.newsList());

                preLoadImages(response);
            }
        }

        if (DebugLog.enabled) {
            DebugLog.logLoad("" + ((response != null)
                    ? response.toString()
                    : ""));
        }
        NewsLoadResult result = new NewsLoadResult();
        result.setResponse(response);

        infocloadtime(System.currentTimeMillis() - t);
        return result;

    }

    /**
     * Runs on the worker thread after each request; the base version only logs, so overrides must
     * not touch views directly.
     */
    protected void onLoadResultInBackground(NewsLoadResult r) {
        if (DebugLog.enabled) {
            DebugLog.logLoad(" * DONE         : " + r);
        }
    }

    /**
     * Runs once on the worker thread with the merged result after all requests finish.
     */
    protected void onLoadFinishedInBackground(NewsResult result) {

        if (DebugLog.enabled) {
            DebugLog.logLoad(" * FINISCHED    : ");
        }
    }

    /**
     * 预加载图片
     */
    private void preLoadImages(ONewsResponse response) {
        if (response != null) {
            List<ONews> newsList = response.newsList();
            if ((newsList != null) && (!newsList.isEmpty())) {
                for (ONews news : newsList) {
                    preLoadImages(news.images(), news.bodyimages(), news
                            .headimage(), news.contentid());
                }
            }
        }
    }

    /**
     * 预加载封面图片、新闻图片的第一张以及所有正文图片
     *
     * @param newsId 新闻id
     */
    private void preLoadImages(String images, String bodyImages, String headImage, String newsId) {
        // Preloads the head image, only the first entry of images, and every entry of bodyimages;
        // images and bodyimages are parsed as JSON array strings.
        if (!TextUtils.isEmpty(headImage)) {
            preLoadImages(headImage, newsId);
        }

        if (!TextUtils.isEmpty(images)) {
            // Malformed JSON is printed and skipped without stopping the other image groups.
            try {
                JSONArray jsonImages = new JSONArray(images);
                if (jsonImages.length() > 0) {
                    preLoadImages(jsonImages.get(0).toString(), newsId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(bodyImages)) {
            try {
                JSONArray jsonImages = new JSONArray(bodyImages);
                // For bodyimages ["u1","u2"] both URLs are preloaded, whereas images ["u1","u2"]
                // yields only u1.
                for (int i = 0; i < jsonImages.length(); i++) {
                    preLoadImages(jsonImages.get(i).toString(), newsId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.logPreload(String.format("新闻id %s， bodyimages 没有数据", newsId));
            }
        }
    }

    /**
     * newsId only appears in the debug log; the URL goes to the shared holder's preload.
     */
    private void preLoadImages(String url, String newsId) {
        if (DebugLog.enabled) {
            DebugLog.logPreload(String.format("新闻id %s，图片链接 %s", newsId, url));
        }

        ImageLoaderHolder.getInstance().preload(url);
    }

    private void infocloadtime(long cost) {

    }
}
