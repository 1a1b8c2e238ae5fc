/*
 * Loads native ads through the GDT NativeAD library and wraps each NativeADDataRef as a
 * GdtNativeAd for an AdLoader.AdLoadListener. load starts one request, and onADLoaded or onNoAD
 * turn the library's callbacks into onAdListLoaded or onAdFailed. Each GdtNativeAd takes its
 * display fields and a status-dependent button label from its data ref, and its report settings
 * from the loader's params. It reports exposure when bound and sends clicks on app ads through the
 * download confirmation first.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class of GDT (广点通) native ad loader.
 */
public final class GdtAdLoader extends AdLoader implements NativeAD.NativeAdListener {
    private Context context;
    private AdLoadListener listener;
    private Map<String, Object> params;

    final public void load(Context context, AdLoadListener listener, Map<String, Object> params) {
        this.context = context;
        this.listener = listener;
        this.params = params;

        // params must hold appid and placementid as Strings and load_size as an Integer; a missing
        // load_size fails when unboxed to int.
        String appId = (String)this.params.get("appid");
        String placementId = (String)this.params.get("placementid");
        int loadSize = (Integer) this.params.get("load_size");

        NativeAD adItem = new NativeAD(context, appId,
                placementId, this);
        // The library is told not to confirm downloads itself; confirmation for app ads comes from
        // confirmDownload in onClick.
        adItem.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        adItem.loadAD(loadSize);
    }

    @Override
    final public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
        if (nativeADDataRefs != null && !nativeADDataRefs.isEmpty()) {
            List<NativeAdDetail> result = new ArrayList<>();
            for (NativeADDataRef nativeADDataRef : nativeADDataRefs) {
                if (nativeADDataRef != null) {
                    GdtNativeAd nativeAd = new GdtNativeAd(nativeADDataRef);
                    result.add(nativeAd);
                }
            }

            if (this.listener != null) {
                this.listener.onAdListLoaded(result);
            }
        }
    }

    @Override
    final public void onNoAD(int errorCode) {
        if (this.listener != null) {
            // The numeric error code is passed on as its decimal string, for example 42 becomes
            // "42".
            this.listener.onAdFailed(String.valueOf(errorCode));
        }
    }

    /**
     * Status changes are ignored, so the button text chosen in the constructor is not refreshed
     * afterwards.
     */
    @Override
    final public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        // No-op
    }

    /**
     * Wrapper class of GDT (广点通) native ad.
     */
    public final class GdtNativeAd extends BaseNativeAd implements View.OnClickListener, View.OnTouchListener {
        private View adView;
        private NativeADDataRef nativeAdRef;

        public GdtNativeAd(NativeADDataRef nativeAdRef) {
            this.nativeAdRef = nativeAdRef;

            setTitle2(this.nativeAdRef.getTitle());
            setImageUrl(this.nativeAdRef.getImgUrl());
            setIconUrl(this.nativeAdRef.getIconUrl());
            setDownloadCount(String.valueOf(this.nativeAdRef.getDownloadCount()));
            setDescription(this.nativeAdRef.getDesc());
            setDownloadApp(this.nativeAdRef.isAPP());

            // button text follows the app's download state
            String buttonText;
            // Statuses 2 and 4 show the progress as a percent, so progress 45 gives 45%. Statuses
            // 1, 8 and 16 each have a fixed label, and any other status gets the default download
            // label.
            switch (this.nativeAdRef.getAPPStatus()) {
                case 1:
                    buttonText = "打开";
                    break;
                case 2:
                case 4:
                    buttonText = String.valueOf(this.nativeAdRef.getProgress() + "%");
                    break;
                case 8:
                    buttonText = "安装";
                    break;
                case 16:
                    buttonText = "下载失败";
                    break;
                default:
                    buttonText = "下载";
                    break;
            }
            setButtonText(buttonText);
            setScore(this.nativeAdRef.getAPPScore());
            // cache_time must be a Long and report_res an Integer in the loader's params; a
            // missing one fails on unboxing.
            setCacheTime((Long)GdtAdLoader.this.params.get("cache_time"));
            setJuheId((String) GdtAdLoader.this.params.get("juhe_posid"));
            setReportType(((Integer) GdtAdLoader.this.params.get("report_res")));
            setReportPkgName(((String) GdtAdLoader.this.params.get("report_pkg_name")));
        }

        @Override
        public String getSourceName() {
            return "gdt";
        }

        @Override
        public void bindView(View v) {
            // Exposure is reported before the null check on the data ref; the library's own
            // exposure call and the click listeners run only with a non-null data ref.
            reportExposure();
            this.adView = v;

            if (this.nativeAdRef != null) {
                this.nativeAdRef.onExposured(this.adView);
                bindClickListeners(this.adView, this, this);
            }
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
            return this.nativeAdRef;
        }

        @Override
        public void onClick(View v) {
            // With an impression listener, a false return from onDownloadRequested stops the
            // download; without one it proceeds. confirmDownload then shows a dialog on a mobile
            // network or confirms at once, and GdtDownloadConfirm.onConfirm calls performClick.
            if (this.nativeAdRef.isAPP()) {

                boolean download = true;
                if (impressionListener != null) {
                    download = impressionListener.onDownloadRequested(this);
                }

                if (download) {
                    confirmDownload(GdtAdLoader.this.context, new GdtDownloadConfirm(this));
                }
            } else {
                performClick();
            }
        }

        @Override
        public void performClick() {
            // Reports the click, passes it to the data ref with the bound view, then gives this ad
            // to the loader listener's onAdLoaded.
            reportClick();
            this.nativeAdRef.onClicked(adView);
            if (GdtAdLoader.this.listener != null) {
                GdtAdLoader.this.listener.onAdLoaded(this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }
}
