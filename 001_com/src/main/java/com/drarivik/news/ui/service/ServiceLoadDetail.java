package com.drarivik.news.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.util.AppLogger;

import java.util.List;

import unnamed.NewsLoadRequest;
import unnamed.NewsLoadResult;
import unnamed.NewsLoadTask;

/**
 * 下载新闻详情信息
 */
public class ServiceLoadDetail extends IntentService {

    public static final String TAG = ServiceLoadDetail.class.getSimpleName();

    public ServiceLoadDetail() {
        // The worker thread name is built from TAG, for example "ServiceLoadDetailWorker_Thread".
        super(WORKER_THREAD_NAME);
    }

    public static final String WORKER_THREAD_NAME = TAG + "Worker_Thread";

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final ONewsScenario scenario = intent
                    .getParcelableExtra("scenario");
            final List<String> ids = intent
                    .getStringArrayListExtra("onews_content_ids");
            // Work is done only when a scenario and a non-empty id list are present; empty ids
            // inside the list are skipped below.
            if ((scenario != null) && (ids != null) && ids.size() > 0) {
                NewsLoadRequest request = new NewsLoadRequest(scenario);
                for (String s : ids) {
                    if (!TextUtils.isEmpty(s)) {
                        request.getNewsIds().add(s);
                    }
                }
                NewsLoadTask task = new NewsLoadTask();
                // The request runs on the IntentService worker thread, so a blocking remote load
                // is allowed here.
                NewsLoadResult newsContent = task.LOAD_REMOTE_DETAIL(request);
                if (null != newsContent) {
                    // No-network and empty results are accepted without action; only a non-empty
                    // result logs the first news id.
                    if (newsContent.isNoNetwork()) { // 没网络了

                    } else {
                        if ((newsContent.getNewsList() == null)
                                || (newsContent.getNewsList().size() <= 0)) {
                            // 已经没有了

                        } else {
                            // 有新闻

                            // 打印第一条新闻ID
                            AppLogger.info(TAG, ((ONews) newsContent.getNewsList().get(0)).contentid());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a bad extra or a load error, is caught so that the intent is
            // finished without crashing the service.
            ex.printStackTrace();
        }
    }

}
