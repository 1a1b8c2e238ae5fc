/*
 * Requests native ads from the Baidu feeds library and wraps each result as a BaiduNativeAd for an
 * AdLoader.AdLoadListener. load keeps the context, listener and params, then issues one request.
 * onNativeLoad and onNativeFail turn the library's callbacks into onAdListLoaded or onAdFailed.
 * Each BaiduNativeAd copies its display fields from the response and its report settings from the
 * loader's params when built. It reports exposure on bindView and sends clicks on app-download ads
 * through the download confirmation first.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class of Baidu native ad loader.
 */
public final class BaiduAdLoader extends AdLoader implements BaiduNative.BaiduNativeNetworkListener {

    private Context context;
    private AdLoadListener listener;
    private Map<String, Object> params;

    final public void load(Context context, AdLoadListener listener, Map<String, Object> params) {
        this.context = context;
        this.listener = listener;
        this.params = params;

        // params must map placementid to a String and load_size to an Integer; a missing load_size
        // fails when unboxed to int, and its value sets the requested ad count.
        String placementId = (String) this.params.get("placementid");
        int loadSize = (Integer) this.params.get("load_size");

        BaiduNative baidu = new BaiduNative(this.context, placementId, this);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .keywords("游戏,职场").setAdsType(3).setAdCount(loadSize).build();
        baidu.makeRequest(requestParameters);
    }

    @Override
    public final void onNativeLoad(List<NativeResponse> list) {
        // A null or empty list calls no listener method at all; null entries are skipped, so the
        // list passed on may be shorter than the response.
        if (list != null && !list.isEmpty()) {
            List<NativeAdDetail> result = new ArrayList<>();
            for (NativeResponse nativeResponse : list) {
                if (nativeResponse != null) {
                    BaiduNativeAd nativeAd = new BaiduNativeAd(nativeResponse);
                    result.add(nativeAd);
                }
            }

            if (this.listener != null) {
                this.listener.onAdListLoaded(result);
            }
        }
    }

    @Override
    public final void onNativeFail(NativeErrorCode nativeErrorCode) {
        if (this.listener != null) {
            this.listener.onAdFailed(nativeErrorCode.toString());
        }
    }

    /**
     * Wrapper class of Baidu native ad.
     */
    public final class BaiduNativeAd extends BaseNativeAd implements View.OnClickListener, View.OnTouchListener {

        private NativeResponse nativeResponse;
        private View adView;
        private boolean reported = false;

        public BaiduNativeAd(NativeResponse nativeResponse) {
            this.nativeResponse = nativeResponse;

            setTitle2(nativeResponse.getTitle());
            setImageUrl(nativeResponse.getImageUrl());
            setIconUrl(nativeResponse.getIconUrl());
            setDescription(nativeResponse.getDesc());
            setDownloadApp(nativeResponse.isDownloadApp());
            setButtonText(isDownloadApp() ? "下载" : "查看");
            // These read the params of the enclosing loader's latest load; cache_time must be a
            // Long and report_res an Integer, and a missing one fails on unboxing.
            setCacheTime(((Long) BaiduAdLoader.this.params.get("cache_time")));
            setJuheId(((String) BaiduAdLoader.this.params.get("juhe_posid")));
            setReportType(((Integer) BaiduAdLoader.this.params.get("report_res")));
            setReportPkgName(((String) BaiduAdLoader.this.params.get("report_pkg_name")));
        }

        @Override
        public String getSourceName() {
            return "bd";
        }

        @Override
        public void bindView(View v) {
            // Exposure is reported once per ad until resetExposure, because reportExposure checks
            // the exposed flag; the view is then kept for performClick and unbindView.
            reportExposure();

            this.adView = v;
            nativeResponse.recordImpression(adView);
            bindClickListeners(v, BaiduNativeAd.this, BaiduNativeAd.this);
        }

        @Override
        public void unbindView() {
            if (this.adView != null) {
                unbindClickListeners(this.adView);
                this.adView = null;
            }
        }

        @Override
        public Object getRawAd() {
            return this.nativeResponse;
        }

        @Override
        public void onClick(View v) {
            // For app-download ads the impression listener can stop the download by returning
            // false from onDownloadRequested; with no listener the download goes ahead.
            // confirmDownload either shows a dialog on a mobile network or confirms at once, and
            // BaiduDownloadConfirm.onConfirm then calls performClick.
            if (nativeResponse.isDownloadApp()) {

                boolean download = true;
                if (BaiduNativeAd.this.impressionListener != null) {
                    download = BaiduNativeAd.this.impressionListener.onDownloadRequested(BaiduNativeAd.this);
                }

                if (download) {
                    confirmDownload(BaiduAdLoader.this.context, new BaiduDownloadConfirm(BaiduNativeAd.this));
                }
            } else {
                performClick();
            }
        }

        @Override
        public void performClick() {
            // Reports the click, hands it to the response with the bound view, then passes this ad
            // to the loader listener's onAdLoaded.
            reportClick();
            nativeResponse.handleClick(adView);
            if (BaiduAdLoader.this.listener != null) {
                BaiduAdLoader.this.listener.onAdLoaded(BaiduNativeAd.this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the view still produces the click
            // that reaches onClick.
            return false;
        }
    }
}
