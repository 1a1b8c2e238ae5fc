package unnamed;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
    final ConfirmDialog.ConfirmDialogBuilder builder;
    final ConfirmDialog dialog;

    NegativeClickListener(ConfirmDialog.ConfirmDialogBuilder builder, ConfirmDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reads the builder's listener at tap time and passes BUTTON_NEGATIVE, so one listener can
        // serve both buttons. The dialog is not dismissed here.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
