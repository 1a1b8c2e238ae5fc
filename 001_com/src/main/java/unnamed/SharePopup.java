package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;
import com.drarivik.news.widget.ViewHolders;

/**
 * The detail page's share choice: WeChat (1), moments (2) or QQ (3), shared through ShareHelper
 * with the article's title, image and page URL.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final String title;
    private final String imageUrl;
    private final String url;

    public SharePopup(Context context, ONews news, String title, String imageUrl, String url) {
        this.context = context;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
        View root = LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
        ViewHolders.get(root, R.id.share_wx).setOnClickListener(this);
        ViewHolders.get(root, R.id.share_pyq).setOnClickListener(this);
        ViewHolders.get(root, R.id.share_qq).setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        int platform = v.getId() == R.id.share_wx ? 1 : v.getId() == R.id.share_pyq ? 2 : 3;
        ShareHelper.getInstance(context).share((Activity) context, platform,
                context.getString(R.string.app_name), title, imageUrl, url);
        dismiss();
    }
}
