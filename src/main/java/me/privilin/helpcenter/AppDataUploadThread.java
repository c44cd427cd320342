/*
 * Serializes the activity's selected apps to JSON and broadcasts the string as an intent extra to
 * receivers of that action, running as its own thread rather than on the caller's.
 */
package me.privilin.helpcenter;

import android.content.Intent;

import me.privilin.helpcenter.network.AppInfoJson;
import me.privilin.helpcenter.util.AppLog;

class AppDataUploadThread extends Thread {
	final AppListActivity activity;

	AppDataUploadThread(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String jsonString = AppInfoJson.toJsonString(activity.selectedApps);
		// No broadcast is sent when serialization returns null.
		if (jsonString != null) {
			AppLog.log("AppListActivity", "传递的json数据：" + jsonString);

			Intent intent = new Intent();
			intent.setAction("com.privilin.outside_data_action");
			intent.putExtra("helpcenter", jsonString);

			activity.sendBroadcast(intent);
		}
	}

}
