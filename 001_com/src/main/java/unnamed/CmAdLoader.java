/*
 * Loads ads through PicksMob for a numeric placement id and wraps each returned Ad as a CmNativeAd
 * for an AdLoader.AdLoadListener. load stores its arguments and starts the request, and PicksMob
 * answers through onLoadSuccess or onLoadError. A CmNativeAd copies its display fields from the Ad
 * and uses the placement id as its juhe id. It starts a ClickHandler while bound to a view, and it
 * judges expiry from the Ad's state rather than from elapsed time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.ui.app.market.Ad;
import com.picksinit.ErrorInfo;
import com.picksinit.ICallBack;
import com.picksinit.PicksMob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class of Picks native ad loader.
 */
public final class CmAdLoader extends AdLoader implements ICallBack {
    private String placementId;
    private int loadSize = 1;
    private Map<String, Object> params;
    private AdLoadListener listener;
    Context context;

    final public void load(Context context, AdLoadListener listener, Map<String, Object> params) {
        this.context = context;
        this.listener = listener;
        this.params = params;

        // params must hold placementid as a String of digits, since it is parsed with
        // Integer.valueOf, and load_size as an Integer.
        this.placementId = (String) this.params.get("placementid");
        this.loadSize = (Integer) this.params.get("load_size");

        PicksMob.getInstance().loadad(Integer.valueOf(this.placementId), this, this.loadSize, 0);

    }

    @Override
    final public void onLoadSuccess(List list) {
        // Entries that are not Ad are dropped; a null or empty list calls no listener method.
        if (list != null && !list.isEmpty()) {
            List<NativeAdDetail> result = new ArrayList<>();
            for (Object rawAd : list) {
                if (rawAd instanceof Ad) {
                    CmNativeAd nativeAd = new CmNativeAd((Ad) rawAd);
                    result.add(nativeAd);
                }
            }

            if (this.listener != null) {
                this.listener.onAdListLoaded(result);
            }
        }
    }

    @Override
    final public void onLoadError(ErrorInfo errorInfo) {
        if (this.listener != null) {
            this.listener.onAdFailed(errorInfo.toString());
        }
    }

    @Override
    final public void onPreExecute() {
        // No-op
    }

    /**
     * Wrapper class of Picks native ad.
     */
    final class CmNativeAd extends CmBaseNativeAd implements View.OnClickListener, View.OnTouchListener, ClickHandler.Listener {
        private Ad rawAd;
        private View adView;
        private ClickHandler clickHandler;
        // enclosing loader, reached by CmClickFinishListener
        final CmAdLoader outer = CmAdLoader.this;

        public CmNativeAd(Ad ad) {
            this.rawAd = ad;

            // Only these two show types copy the extra pictures into imageUrls; any other type
            // leaves imageUrls unset.
            if (ad.getAppShowType() == 70003 || ad.getAppShowType() == 70002) {
                Logger.debug("CMCMADSDK", "70003|70002 pic size="+ad.getExtPics().size());
                setImageUrls(ad.getExtPics());
            }
            // The juhe id comes from the loader's placement id rather than from params, and no
            // cache time is set here; isCacheExpired below does not use one.
            setJuheId(CmAdLoader.this.placementId);
            setTitle2(ad.getTitle());
            setImageUrl(ad.getBackground());
            setIconUrl(this.rawAd.getPicUrl());
            setButtonText(this.rawAd.getButtonTxt());
            setDescription(this.rawAd.getDesc());
            setScore(this.rawAd.getRating());
            setDownloadCount(this.rawAd.getDownloadNum());
            setDownloadApp(this.rawAd.getMtType() == 8);

            setAppAd(this.rawAd.getPriority() == 1);
        }

        @Override
        public String getSourceName() {
            return "cm";
        }

        @Override
        public void bindView(View v) {
            // A null view is ignored. Each call builds and starts a new ClickHandler over the view
            // with this ad as its listener, and unbindView stops only the handler from the latest
            // bind.
            if (v != null) {
                this.adView = v;
                bindClickListeners(v, CmNativeAd.this, CmNativeAd.this);

                clickHandler
                        = new ClickHandler(CmAdLoader.this.context, v, this, rawAd.getResType() == 56);
                clickHandler.start();
            }
        }

        @Override
        public void unbindView() {
            unbindClickListeners(this.adView);
            if (this.adView != null) {
                this.adView = null;
            }

            if (clickHandler != null) {
                clickHandler.stop();
            }
        }

        @Override
        public void onClick(View v) {
            // App-download ads go through the single-argument confirmDownload and others straight
            // to performClick; in both cases downloadCallback then hears whether the ad is a
            // download.
            if (this.isDownloadApp()) {
                confirmDownload(CmAdLoader.this.context);
            } else {
                performClick();
            }

            if (this.downloadCallback != null) {
                this.downloadCallback.onDownloadStatus(isDownloadApp());
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        @Override
        public boolean isCacheExpired() {
            // Expired when the Ad's package is already installed, when the Ad is no longer
            // available, or when it has already been shown; elapsed time plays no part.
            return AppUtils.isAppInstalled(CmAdLoader.this.context, this.rawAd.getPkg())
                    || !this.rawAd.isAvailAble() || this.rawAd.isShowed();
        }

        @Override
        public Object getRawAd() {
            return this.rawAd;
        }

        @Override
        public void reportImpression() {
            // The render report needs both a render type other than -1 and a non-empty report key;
            // exposure is reported either way.
            if (getRenderType() != -1 && !TextUtils.isEmpty(getReportKey())) {
                PicksMob.getInstance().reportRender(this.rawAd, CmAdLoader.this.placementId, getReportKey(), getRenderType());
            }

            reportExposure();
        }

        @Override
        public void performClick() {
            // PicksMob handles the click without a dialog and later calls CmClickFinishListener
            // with its result; after starting that call, this passes the ad to the loader
            // listener's onAdLoaded.
            PicksMob.getInstance().onClickAdNoDialog(CmAdLoader.this.context, CmAdLoader.this.placementId, this.rawAd, new CmClickFinishListener(CmNativeAd.this));

            if (CmAdLoader.this.listener != null) {
                CmAdLoader.this.listener.onAdLoaded(CmNativeAd.this);
            }
        }
    }
}
