package unnamed;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final DialogInterface dialog;

    NegativeClickListener(DialogInterface.OnClickListener listener, DialogInterface dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Passes BUTTON_NEGATIVE, so one listener can serve both buttons. The dialog is not
        // dismissed here.
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
