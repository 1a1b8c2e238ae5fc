/*
 * Builds a themed two-button confirmation dialog. The builder stores one listener per button
 * through chained setters. create() then picks a day or night popup theme from AppPrefs and
 * inflates the cache layout with an inflater cloned onto that theme. It wires the layout's OK and
 * cancel buttons to PositiveClickListener and NegativeClickListener, which pass each click on to
 * the stored listener together with the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarivik.news.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ConfirmDialogBuilder {
        private ContextThemeWrapper themedContext;
        private Context context;
        /**
         * Package-private and read only in create(); stays null if the matching setter is never
         * called before create().
         */
        OnClickListener positiveListener;
        OnClickListener negativeListener;
        private Button positiveButton;
        private Button negativeButton;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setPositiveButton(String text,
                                                      OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text,
                                                      OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        @SuppressLint("Override")
        public ConfirmDialog create() {
            // The preference is read on every create(), so a builder reused after a night-mode
            // switch picks up the new setting.
            if (AppPrefs.isNightMode(context)) {
                themedContext = new ContextThemeWrapper(context,
                        R.style.ThemePopupCache_Night);
            } else {
                themedContext = new ContextThemeWrapper(context,
                        R.style.ThemePopupCache_Day);
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Cloning the system inflater onto the themed context makes theme attributes in the
            // layout resolve against the day or night popup style, while the dialog window itself
            // still uses R.style.Dialog.
            inflater = inflater.cloneInContext(themedContext);
            final ConfirmDialog dialog = new ConfirmDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.popwindow_user_cache, null);
            // These LayoutParams make the content fill the window's width and wrap its height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The buttons are looked up in the inflated layout, so btn_ok and btn_cancel must
            // exist in popwindow_user_cache.
            positiveButton = (Button) layout.findViewById(R.id.btn_ok);
            negativeButton = (Button) layout.findViewById(R.id.btn_cancel);
            positiveButton.setOnClickListener(new PositiveClickListener(positiveListener,
                    dialog));
            negativeButton.setOnClickListener(new NegativeClickListener(negativeListener,
                    dialog));
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
