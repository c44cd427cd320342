/*
 * On click, dismisses the dialog first and then calls the activity's jumpHaimawan, so the dialog
 * is closed before that call runs.
 */
package me.privilin.helpcenter;

import android.app.Dialog;
import android.view.View;

class LaunchAssistClickListener implements View.OnClickListener {
	final AppListActivity activity;
	private final Dialog dialog;

	LaunchAssistClickListener(AppListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.jumpHaimawan();
	}
}
