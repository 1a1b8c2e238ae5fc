/*
 * Builds a themed update prompt with a title, a formatted message and two labeled buttons. The
 * builder collects strings and listeners through chained setters, where setContent and setSizeText
 * store into the same fields as setMessage and setTitle. create() picks the day or night update
 * theme from AppPrefs and inflates the update layout through an inflater cloned onto that theme.
 * It then fills the views and wires the buttons to the shared click wrappers. The message and
 * title start as empty strings, while the button texts and listeners stay null unless set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarivik.news.R;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class UpdateDialogBuilder {
        private ContextThemeWrapper themedContext;
        private Context context;
        /**
         * Must not be null at create(), which calls replace on it; it starts as "" so an unset
         * message works.
         */
        private String message = "";
        private String title = "";
        private String positiveText;
        OnClickListener positiveListener;
        private String negativeText;
        OnClickListener negativeListener;

        private TextView messageView;
        private TextView titleView;
        private Button positiveButton;
        private Button negativeButton;

        public UpdateDialogBuilder(Context context) {
            this.context = context;
        }

        public UpdateDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public UpdateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Writes the same field as setMessage, so whichever of the two is called last wins.
         */
        public UpdateDialogBuilder setContent(String content) {
            return setMessage(content);
        }

        /** The new version's text, shown before the title's suffix. */
        public UpdateDialogBuilder setSizeText(String sizeText) {
            // Writes the same field as setTitle, so whichever of the two is called last wins.
            return setTitle(sizeText);
        }

        public UpdateDialogBuilder setPositiveButton(String text,
                                                     OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public UpdateDialogBuilder setNegativeButton(String text,
                                                     OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        @SuppressLint("Override")
        public UpdateDialog create() {
            // The preference is read on each create(), so a reused builder follows the current
            // night-mode setting.
            if (AppPrefs.isNightMode(context)) {
                themedContext = new ContextThemeWrapper(context,
                        R.style.ThemePopupUpdate_Night);
            } else {
                themedContext = new ContextThemeWrapper(context,
                        R.style.ThemePopupUpdate_Day);
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater = inflater.cloneInContext(themedContext);

            // The dialog window uses R.style.Dialog; only the inflated content gets the day or
            // night theme.
            final UpdateDialog dialog = new UpdateDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.popwindow_user_update, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the message; "|" marks line breaks
            messageView = (TextView) layout.findViewById(R.id.update_msg);
            // Each "|" becomes a <br> before HTML parsing, so "Faster|Smaller" shows on two lines.
            // Any other HTML in the message is also interpreted.
            messageView.setText(Html.fromHtml(message.replace("|", "<br>")));
            // set the dialog title
            titleView = (TextView) layout.findViewById(R.id.window_title);
            // The fixed suffix is always appended after a space, so an unset title shows the
            // suffix alone with a leading space.
            titleView.setText(title + " 新版特性");
            // set the buttons
            positiveButton = ((Button) layout.findViewById(R.id.btn_ok));
            negativeButton = ((Button) layout.findViewById(R.id.btn_cancel));

            // An unset button text is null here, and TextView shows null as an empty label.
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
            // The wrappers hand the listener this dialog plus BUTTON_POSITIVE or BUTTON_NEGATIVE,
            // so one listener can tell the two buttons apart.
            positiveButton.setOnClickListener(new PositiveClickListener(positiveListener,
                    dialog));
            negativeButton.setOnClickListener(new NegativeClickListener(negativeListener,
                    dialog));
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
