/*
 * Shows a full-screen popup that asks the user to confirm or cancel and reports the choice to an
 * AdDownloadPopupListener. The constructor inflates the ad download layout and looks up the card,
 * its description, the two buttons, and the empty areas above and below. It registers itself as
 * the click handler for those four clickable views, applies day or night colors, and then sizes
 * and configures the window. A click on OK or cancel calls the listener and then dismisses; a
 * click on either empty area only dismisses. The caller must show the popup, because the
 * constructor does not.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.widget.ViewHolders;

@SuppressWarnings("deprecation")
public class ShareDialog extends PopupWindow implements View.OnClickListener {
    private LinearLayout rootLayout;
    private TextView descView;
    private TextView cancelView;
    private TextView okView;
    private LinearLayout upperEmptyLayout;
    private LinearLayout bottomEmptyLayout;

    /**
     * Must not be null whenever OK or cancel can be clicked, since onClick calls it directly.
     */
    private AdDownloadPopupListener listener;

    public ShareDialog(Context context,
                       AdDownloadPopupListener listener) {

        this.listener = listener;
        View root = LayoutInflater.from(context).inflate(
                R.layout.popwindow_ad_download, null);
        this.rootLayout = (LinearLayout) ViewHolders.get(root,
                R.id.popw_ad_download_view);
        this.descView = (TextView) ViewHolders.get(root,
                R.id.popw_ad_download_view_desc);
        this.cancelView = (TextView) ViewHolders.get(root,
                R.id.popw_ad_download_view_cancel);
        this.cancelView.setOnClickListener(this);
        this.okView = (TextView) ViewHolders.get(root,
                R.id.popw_ad_download_view_ok);
        this.okView.setOnClickListener(this);
        this.upperEmptyLayout = (LinearLayout) ViewHolders.get(root,
                R.id.popw_ad_download_empty_layout_up);
        this.upperEmptyLayout.setOnClickListener(this);
        this.bottomEmptyLayout = (LinearLayout) ViewHolders.get(root,
                R.id.popw_ad_download_empty_layout_bottom);
        this.bottomEmptyLayout.setOnClickListener(this);
        // Runs after the lookups because it styles those fields. The preference is read once, so
        // an open popup keeps its colors if night mode changes.
        applyTheme(context);
        this.setContentView(root);
        // Filling the screen in both directions lets the empty layouts above and below the card
        // catch taps that would otherwise fall outside the popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as Back, which the platform uses to
        // dismiss it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A background is set here, an empty transparent bitmap drawable, so that outside-touch
        // and Back dismissal work on platform versions that need one.
        this.setBackgroundDrawable(new BitmapDrawable(
                context.getResources(), (Bitmap) null));
        // Applies the settings above to the window if it is already showing.
        this.update();
    }

    /**
     * The cancel text takes the source color, while the description and OK share the title color;
     * night mode swaps in the gray card and the night variants of those colors.
     */
    private void applyTheme(Context context) {
        if (AppPrefs.isNightMode(context)) {
            this.rootLayout
                    .setBackgroundResource(R.drawable.shape_rec_gray_solid_corners);
            this.descView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.news_list_item_title_night_color));
            this.cancelView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.news_list_item_source_night_color));
            this.okView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.news_list_item_title_night_color));
        } else {
            this.rootLayout
                    .setBackgroundResource(R.drawable.shape_rec_white_solid_corners);
            this.descView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.news_list_item_title_color));
            this.cancelView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.news_list_item_source_color));
            this.okView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.news_list_item_title_color));
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss(), so its callback runs while the popup is still
        // showing.
        switch (v.getId()) {
            case R.id.popw_ad_download_empty_layout_up:
                dismiss();
                break;
            case R.id.popw_ad_download_view_cancel:
                listener.onCancel();
                dismiss();
                break;
            case R.id.popw_ad_download_view_ok:
                listener.onConfirm();
                dismiss();
                break;
            case R.id.popw_ad_download_empty_layout_bottom:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A dismissal through either empty area, Back or an outside touch calls neither method.
     */
    public interface AdDownloadPopupListener {
        public void onCancel();
        public void onConfirm();
    }
}
