package unnamed;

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
 * The detail page's font size picker ("small", "medium", "big", the values AppPrefs keeps); the
 * saved size is shown selected, a pick is handed to the listener and closes the popup.
 */
public class ZoomPopup extends PopupWindow implements View.OnClickListener {

    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(String fontSize);
    }

    private OnFontSizeChangedListener fontSizeListener;

    public ZoomPopup(Context context, ONews news) {
        View root = LayoutInflater.from(context).inflate(R.layout.popwindow_font_size, null);
        String fontSize = AppPrefs.getFontSize(context);
        bind(root, R.id.font_size_small, "small", fontSize);
        bind(root, R.id.font_size_medium, "medium", fontSize);
        bind(root, R.id.font_size_big, "big", fontSize);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bind(View root, int id, String value, String fontSize) {
        View button = ViewHolders.get(root, id);
        button.setTag(value);
        button.setSelected(value.equals(fontSize));
        button.setOnClickListener(this);
    }

    public void setListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setOnFontSizeChangedListener(OnFontSizeChangedListener listener) {
        fontSizeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (fontSizeListener != null) {
            fontSizeListener.onFontSizeChanged((String) v.getTag());
        }
        dismiss();
    }
}
