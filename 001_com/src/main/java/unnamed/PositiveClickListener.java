package unnamed;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final DialogInterface dialog;

    PositiveClickListener(DialogInterface.OnClickListener listener, DialogInterface dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Passes BUTTON_POSITIVE, so one listener can serve both buttons. The dialog is not
        // dismissed here.
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
