/*
 * Wraps an Android Dialog that shows the ad's web view as a transparent, untitled window that
 * touching outside does not cancel. Create it, call showDialog once, and close it with
 * dismissDialog; any dismissal reaches InterstitialAD.onADClosed through the token.
 */
package com.qq.e.comm.plugin.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

public final class PopupDialog {
    private Dialog dialog;
    private InterstitialAD.ListenerToken listenerToken;

    public PopupDialog(Context context, View view, boolean modal, InterstitialAD.ListenerToken listenerToken) {
        this.listenerToken = listenerToken;
        this.dialog = new Dialog(context);
        this.dialog.setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            this.dialog.setOwnerActivity((Activity) context);
        }

        // Modal: dim behind and take all touches; otherwise let touches outside pass through.
        if (modal) {
            // 2 is FLAG_DIM_BEHIND and 32 is FLAG_NOT_TOUCH_MODAL.
            this.dialog.getWindow().addFlags(2);
            this.dialog.getWindow().clearFlags(32);
        } else {
            this.dialog.getWindow().clearFlags(2);
            this.dialog.getWindow().addFlags(32);
        }

        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setFeatureDrawableAlpha(0, 0);
        // Must come before setContentView, which is why the content is set last.
        this.dialog.requestWindowFeature(1);
        // Detaches the shared web view from any earlier parent, such as a previous dialog, since a
        // view can have only one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // Copies the view's own layout params, which the InterstitialAD constructor set to match
        // parent on both axes.
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(view.getLayoutParams()));
    }

    /**
     * Nulls the dialog, so repeated calls and a later showDialog do nothing. dismiss() also fires
     * the listener set in showDialog.
     */
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }

    public final void showDialog() {
        if (this.dialog != null) {
            final PopupDialog popup = this;
            // Installed before show, so every dismissal, whether from dismissDialog or from the
            // dialog itself, ends in onADClosed.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    if (popup.listenerToken != null) {
                        popup.listenerToken.owner.onADClosed();
                    }

                }
            });
            this.dialog.show();
        }

    }
}
