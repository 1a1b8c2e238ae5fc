/*
 * Loads news for a batch of requests on an AsyncTask worker thread and merges the results.
 * fetchAll dispatches each request by type: a CacheQuery reads only the cache, a RemoteLoadBuilder
 * tries the cache and then the server, and a RelatedLoadBuilder always goes to the server. Each
 * result is added to one NewsResult, with the onRequestResult and onFetchFinished hooks called
 * along the way. Timestamps hold milliseconds elapsed since the whole batch started.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponse;
import com.cmcm.onews.model.ONewsResponseHeader;

import java.util.List;

public class NewsFetchTask extends AsyncTask<NewsRequest, Object, NewsResultBase> {

    @Deprecated
    String status = "N/A";

    @Override
    protected NewsResultBase doInBackground(NewsRequest... requests) {
        // Runs off the main thread, which the blocking cache and network calls below need.
        return fetchAll(requests);
    }

    protected NewsResult fetchAll(NewsRequest... args) {
        NewsResult final_res = new NewsResult();
        // One start time for the batch, so a request's timestamp includes the time of all requests
        // before it; e.g. 200 ms then 300 ms gives the second a timestamp of 500.
        long ts = System.currentTimeMillis();
        NewsResultBase result = null;
        for (NewsRequest r : args) {
            // A request of another type leaves the result null; addResult ignores it, but the hook
            // still receives null.
            result = null;

            if (r instanceof CacheQuery) {
                result = loadFromCache((CacheQuery) r);
            } else if (r instanceof RemoteLoadBuilder) {
                result = fetchLocal((RemoteLoadBuilder) r);
                logTiming(System.currentTimeMillis() - ts);
                // Cache-only results get no timestamp here; only server-capable loads are timed.
                result.setTimestamp(System.currentTimeMillis() - ts);
            } else if (r instanceof RelatedLoadBuilder) {
                result = fetchRemote((RelatedLoadBuilder) r);
                logTiming(System.currentTimeMillis() - ts);
                result.setTimestamp(System.currentTimeMillis() - ts);
            }

            final_res.addResult(r, result);

            // Called after the result is merged, once per request and in request order.
            onRequestResult(r, result);
        }

        // The total elapsed time of the batch.
        final_res.setTimestamp(System.currentTimeMillis() - ts);
        onFetchFinished(final_res);

        return final_res;
    }

    /**
     * Empty hook for subclasses, called on the worker thread.
     */
    protected void onRequestResult(NewsRequest request, NewsResultBase response) {
    }

    protected void onFetchFinished(NewsResult res) {
        if (DebugLog.enabled) {
            DebugLog.log("-----");
        }
        if (DebugLog.enabled) {
            DebugLog.log("");
        }
    }

    public CacheResult loadFromCache(CacheQuery queryReq) {
        if (DebugLog.enabled) {
            DebugLog.log("[从缓存获取新闻]");
        }
        if (DebugLog.enabled) {
            DebugLog.log("" + queryReq, 2);
        }
        // Combines the news after the query's offset, up to its limit, with the scenario's sticky
        // news into one result.
        CacheResult result = CacheResult.merge(NewsCache.getInstance().queryNewsAfterSeq(queryReq.getScenario(), queryReq.offset, queryReq
                .getLimit()), NewsCache.getInstance().queryStickyNews(queryReq.getScenario()));
        result.setScenario(queryReq.getScenario());

        if (DebugLog.enabled) {
            DebugLog.log("" + result, 2);
        }
        return result;
    }

    /**
     * Serves from the cache when allowed and it holds news; otherwise it asks the server. A
     * missing network ends with a no-network result, and a first load with an unexpired TTL header
     * may return without fetching. A server response is saved to the cache when enabled and marks
     * the result as cached when its header asks for a reset.
     */
    public static NewsLoadResult fetchLocal(RemoteLoadBuilder queryReq) {
        NewsLoadResult p = new NewsLoadResult();
        ONewsResponseHeader header = null;
        ONewsResponse response = null;
        p.setScenario(queryReq.getScenario());
        if (queryReq.isUseCached()) {
            if (DebugLog.enabled) {
                DebugLog.log("[优先获取本地缓存]");
            }
            if (DebugLog.enabled) {
                DebugLog.log("" + queryReq, 2);
            }

            List<ONews> temp = NewsCache.getInstance().queryNewsAfterSeq(queryReq.getScenario(), queryReq.cacheStart, queryReq.cacheLimit);

            // An empty cache slice falls through to the server, the same as when the cache is not
            // used.
            if (!temp.isEmpty()) {
                p.setNewsList(temp);

                if (DebugLog.enabled) {
                    DebugLog.log("* 从缓存中获得 : " + temp.size(), 2);
                }
                return p;
            }
            if (DebugLog.enabled) {
                DebugLog.log("#缓存用尽#");
            }
        }

        Context context = NewsSdk.INSTAMCE.getContext();

        boolean available = NetworkUtils.isAnyNetworkConnected(context);

        if (DebugLog.enabled) {
            DebugLog.log("[从服务端获取新闻] " + "网络: " + available);
        }

        // The no-network result is a fresh object, replacing the one prepared above.
        if (!available) {
            if (DebugLog.enabled) {
                DebugLog.log("#再见,没有网络#");
            }
            p = new NewsLoadResult().markNoNetwork();
        } else {// 有网络,获取一个header;
            header = NewsCache.getInstance().getHeader(queryReq.getScenario());

            // On a first load with a live TTL, a request not yet loaded returns a TTL-valid result
            // without fetching; an already loaded one is switched to an update and fetches.
            if (queryReq.isFirstLoad()) {// 具有TTL,并且未过期
                if (header != null) {
                    if (!header.isTTL_Expired()) {
                        if (DebugLog.enabled) {
                            DebugLog.log("#TTL没过期: ");
                        }
                        if (!queryReq.isLoaded()) {
                            return new NewsLoadResult().markTtlValid();
                        }
                        queryReq.forUpdate();
                    }
                }
            }

            if (header != null) {
                // The cached header's offset is added to the request URL, so the server continues
                // from the stored position.
                queryReq.addUrlParam(header.offset());
            }

            if (DebugLog.enabled) {
                DebugLog.log("" + queryReq, 2);
            }

            response = getOnlineNews(queryReq);

            // Only a first load keeps the header as received; later loads reset it with "0" before
            // it is cached and before isNeedReset is read.
            if (!queryReq.isFirstLoad()) {
                response.header().reset("0");
            }

            // Saving is skipped when the request disables caching; isInsertAhead decides where the
            // new news goes.
            if (queryReq.enabled) {
                NewsCache.getInstance().saveResponse(response, queryReq.isInsertAhead());
            }
            p.setResponse(response);
            // A true value makes NewsResult.addResult replace the accumulated list instead of
            // appending.
            p.cached = response.header().isNeedReset();

            if (DebugLog.enabled) {
                DebugLog.log("" + p, 2);
            }
        }

        return p;
    }

    /**
     * Always fetches from the server without touching the cache, and copies the response header
     * onto the result.
     */
    public static NewsLoadResult fetchRemote(RelatedLoadBuilder queryReq) {
        NewsLoadResult p = new NewsLoadResult();

        p.setScenario(queryReq.getScenario());

        Context context = NewsSdk.INSTAMCE.getContext();

        boolean available = NetworkUtils.isAnyNetworkConnected(context);

        if (DebugLog.enabled) {
            DebugLog.log("[从服务端获取新闻] " + "网络: " + available);
        }

        if (!available) {
            if (DebugLog.enabled) {
                DebugLog.log("#再见,没有网络#");
            }
            p = new NewsLoadResult().markNoNetwork();
        } else {
            ONewsResponse response = getServerNews(queryReq);
            p.setResponse(response);
            p.setHeader(response.header());
            if (DebugLog.enabled) {
                DebugLog.log("" + p, 2);
            }

        }

        return p;
    }

    /**
     * Returns the server response directly, so the call blocks the worker thread until it
     * completes.
     */
    public static ONewsResponse getOnlineNews(RemoteLoadBuilder queryReq) {
        return NewsApi.getInstance().fetch(queryReq.getScenario(), queryReq.getRequest());
    }

    public static ONewsResponse getServerNews(RelatedLoadBuilder queryReq) {
        return NewsApi.getInstance().fetch(queryReq.getScenario(), queryReq.getRequest());
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private void logTiming(long tb) {
    }
}
