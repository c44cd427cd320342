/*
 * On click, dismisses the dialog and then finishes the activity, so both close together.
 */
package me.privilin.helpcenter;

import android.app.Dialog;
import android.view.View;

class FinishDialogClickListener implements View.OnClickListener {
	final AppListActivity activity;
	private final Dialog dialog;

	FinishDialogClickListener(AppListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
