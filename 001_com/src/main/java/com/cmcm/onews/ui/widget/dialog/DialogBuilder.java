package com.cmcm.onews.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import unnamed.NewsSdk;
import unnamed.ResourceIds2;
import unnamed.SdkPreferences;

/**
 * The font size dialog of the one-page detail: the chosen size (1 small to 4 extra large) is kept
 * in SdkPreferences, which the detail reads when it shows an article.
 */
public class DialogBuilder implements View.OnClickListener {

	private final Activity activity;
	private Dialog dialog;

	public DialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public Dialog build() {
		dialog = new Dialog(activity);
		dialog.setContentView(ResourceIds2.LayoutIds.onews__dialog_font_choose);
		int[] ids = {ResourceIds2.ViewIds.tv_small, ResourceIds2.ViewIds.tv_normal, ResourceIds2.ViewIds.tv_large, ResourceIds2.ViewIds.tv_x_large};
		for (int i = 0; i < ids.length; i++) {
			View item = dialog.findViewById(ids[i]);
			item.setTag(i + 1);
			item.setOnClickListener(this);
		}
		return dialog;
	}

	@Override
	public void onClick(View view) {
		SdkPreferences.getInstance(NewsSdk.INSTAMCE.getContext()).setSelectFont((Integer) view.getTag());
		dialog.dismiss();
	}
}
