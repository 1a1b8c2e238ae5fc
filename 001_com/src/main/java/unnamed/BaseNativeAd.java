/*
 * Holds the fields that each native ad wrapper fills from its library's response, and supplies
 * shared behaviour: exposure and click reporting, cache expiry, listener binding over a whole view
 * tree and a download confirmation step. Each wrapper's getSourceName and getRawAd pick the
 * reporting path. cm and fb ads go through PicksMob; others go through ReportManager with the juhe
 * id, report type and package name set by the loader. confirmDownload hands control back to the
 * wrapper through a DownloadConfirmCallback, either at once or from a dialog button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alterel.ui.app.market.Ad;
import com.picksinit.PicksMob;

import java.util.List;

/**
 * Base class of different native ads.
 * Provide common functionality of different native ads.
 */
public abstract class BaseNativeAd implements NativeAdDetail {
    /**
     * Listener interface for downloading confirming.
     */
    public interface DownloadConfirmCallback {
        void onCancel();

        void onConfirm();
    }

    private String juheId, title, description, imageUrl, iconUrl, buttonText, downloadCount;
    private List<String> imageUrls;
    /**
     * Boxed, so it stays null until a wrapper sets it; isDownloadApp hands it out as is.
     */
    private Boolean shouldDownload;
    private boolean isAppAd;
    /**
     * Guards reportExposure so each ad reports exposure once until resetExposure clears it.
     */
    protected boolean exposed = false;
    private double score;
    private long cacheTimeMs;
    private int reportType;

    protected DownloadCallback downloadCallback;

    protected ClickCallback clickCallback;

    /**
     * CmNativeAd.reportImpression skips its render report while this is still -1.
     */
    private int renderType = -1;
    private String reportKey;
    private String reportPkgName;
    protected ImpressionListener impressionListener;
    /**
     * Set when the object is built; isCacheExpired measures the ad's age from here.
     */
    private long creationTime = System.currentTimeMillis();

    public void reportClick() {
        String type = getSourceName();
        // Only sources other than cm and fb reach ReportManager.reportClick here.
        if ("cm".equals(type) || "fb".equals(type)) {
            ReportManager.init();
            getJuheId();
            getRawAd();
        } else {
            ReportManager.init();
            String juhePosid = getJuheId();
            ReportManager.reportClick(juhePosid, reportType,
                    reportPkgName);
        }

    }

    public void reportExposure() {
        // The report goes out once, but clickCallback.onExposed below runs on every call, even
        // when exposed is already true.
        if (!exposed) {
            String type = getSourceName();
            if ("cm".equals(type) || "fb".equals(type)) {
                ReportManager.init();
                String juhePosid = getJuheId();
                Object obj = getRawAd();
                // Casts getRawAd to Ad, so a cm or fb wrapper must return an Ad from getRawAd.
                PicksMob.getInstance().showReport(PicksMob.getInstance().getContext(), juhePosid, (Ad) obj);

            } else {
                ReportManager.init();
                String juhePosid = getJuheId();
                ReportManager.reportExposure(juhePosid, reportType,
                        reportPkgName);
            }
            exposed = true;
        }
        if (clickCallback != null) {
            clickCallback.onExposed();
        }
    }

    /**
     * Reset exposure status of native ad, so the ad could be exposed again.
     *
     */
    @Override
    public void resetExposure() {
        exposed = false;
    }

    /**
     * Set listener object, which will be informed of the events during ad display.
     * For example, it will be notified when users try to download ad.
     *
     * @param impressionListener Impression listener of ad.
     */
    @Override
    public void setImpressionListener(ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override

    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public Boolean isDownloadApp() {
        return this.shouldDownload;
    }

    public void setDownloadApp(Boolean downloadApp) {
        this.shouldDownload = downloadApp;
    }

    public void setTitle2(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public void setJuheId(String id) {
        this.juheId = id;
    }
    public String getJuheId() {
        return this.juheId;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setCacheTime(long cacheTimeMs) {
        this.cacheTimeMs = cacheTimeMs;
    }

    @Override
    public boolean isAppAd() {
        return isAppAd;
    }

    public void setAppAd(boolean isAppAd) {
        this.isAppAd = isAppAd;
    }

    public void setImageUrls(List<String> imgs) {
        this.imageUrls = imgs;
    }

    @Override
    public boolean isCacheExpired() {
        // With the default cache time of 0, an ad counts as expired at once. Example: an ad built
        // at time T with 30000 ms stays fresh until T+29999 and is expired from T+30000.
        return System.currentTimeMillis() - creationTime >= this.cacheTimeMs;
    }

    public void bindClickListeners(View v, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
        // Null views are ignored. Both listeners go on the view and, depth first, on every
        // descendant, so a tap anywhere in the ad tree reaches the same handlers.
        if (v != null) {
            v.setOnClickListener(clickListener);
            v.setOnTouchListener(touchListener);

            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    bindClickListeners(viewGroup.getChildAt(i), clickListener, touchListener);
                }
            }
        }
    }

    public void unbindClickListeners(View v) {
        // Clears both listeners over the same tree that bindClickListeners walks; a null view is
        // ignored.
        if (v != null) {
            v.setOnClickListener(null);
            v.setOnTouchListener(null);

            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    unbindClickListeners(viewGroup.getChildAt(i));
                }
            }
        }
    }

    public void setReportType(int type) {
        this.reportType = type;
    }

    public void setReportPkgName(String name) {
        this.reportPkgName = name;
    }

    public void confirmDownload(Context context, final DownloadConfirmCallback callback) {
        // On a mobile network the user is asked through a dialog whose buttons call onConfirm or
        // onCancel; on any other network onConfirm runs at once with no dialog.
        if (NetworkUtils.isMobileNetwork(context)) {
            Dialog dialog = new AlertDialog.Builder(context).setTitle("下载确认")
                    .setMessage("您现在是非wifi环境，是否下载："+getTitle())
                    .setPositiveButton("下载", new ConfirmClickListener(this, callback))
                    .setNegativeButton("取消", new CancelClickListener(this, callback)).create();

            if ((AppUtils.isRomOne() || AppUtils.isRomTwo() || AppUtils.isRomThree())) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            dialog.show();
        } else {
            callback.onConfirm();
        }

    }

    public String getReportKey() {
        return this.reportKey;
    }

    public int getRenderType() {
        return this.renderType;
    }

}
