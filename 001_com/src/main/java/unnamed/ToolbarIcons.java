package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drarivik.news.R;

/**
 * Icons of the in-app browser's toolbar; the UN* ones show a step that cannot be taken.
 */
public enum ToolbarIcons {
    BACKGROUND(R.drawable.ads_browser_background),
    LEFT_ARROW(R.drawable.ads_browser_left_arrow),
    UNLEFT_ARROW(R.drawable.ads_browser_left_arrow_off),
    RIGHT_ARROW(R.drawable.ads_browser_right_arrow),
    UNRIGHT_ARROW(R.drawable.ads_browser_right_arrow_off),
    REFRESH(R.drawable.ads_browser_refresh),
    CLOSE(R.drawable.ads_browser_close);

    private final int drawableId;

    ToolbarIcons(int drawableId) {
        this.drawableId = drawableId;
    }

    public Drawable getDrawable(Context context) {
        return context.getResources().getDrawable(this.drawableId);
    }
}
