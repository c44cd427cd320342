/*
 * Handles the main activity's recommended-app load in two steps. Message 0 stores the server host
 * in preferences and requests the app list, whose reply comes back as message 1. Message 1
 * refreshes the activity's app list and joins ids and package names with commas. It then marks
 * whether the load succeeded and uploads a load record at most once every two seconds.
 */
package me.privilin.helpcenter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import me.privilin.helpcenter.model.AppInfo;
import me.privilin.helpcenter.model.DataLoadRecord;
import me.privilin.helpcenter.model.ItemHolder;
import me.privilin.helpcenter.net.BusinessStatusCode;
import me.privilin.helpcenter.network.NetRequestService;
import me.privilin.helpcenter.util.AppLog;
import me.privilin.helpcenter.util.AppPrefs;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 取得服务器地址后请求推荐应用列表
			ItemHolder holder = (ItemHolder) msg.obj;
			String host = (String) holder.getData();
			AppLog.log("MainActivity", "host:" + host);

			AppPrefs.saveString(activity.getApplication(), "host", host);
			NetRequestService.requestAppList(activity.handler,
					activity.requestType, 1);
			break;

		case 1:
			// 处理推荐应用列表的请求结果
			ItemHolder data = (ItemHolder) msg.obj;
			int retcode = data.getPosition();

			String appIds = "";
			String packageNames = "";

			// Any other code leaves appListLoaded at its previous value.
			switch (retcode) {
			case BusinessStatusCode.REQUEST_DATA_SUCCESS:
				ArrayList<AppInfo> list = (ArrayList<AppInfo>) data.getData();
				// A null or empty list on success keeps the apps already loaded, and those are
				// still joined below.
				if (list != null && list.size() > 0) {
					activity.apps.clear();
					activity.apps.addAll(list);
				}

				for (AppInfo app : (ArrayList<AppInfo>) activity.apps) {
					appIds += app.getDescription() + ",";
					packageNames += app.getRemark() + ",";
				}

				// Drops the trailing comma, so two apps give "a,b," then "a,b"; with no apps both
				// strings stay empty.
				if (!appIds.equals("") && !packageNames.equals("")) {
					appIds = appIds.substring(0, appIds.length() - 1);
					packageNames = packageNames.substring(0,
							packageNames.length() - 1);
				}

				activity.appListLoaded = true;
				break;

			case BusinessStatusCode.REQUEST_NET_ERROR:
				activity.appListLoaded = false;
				break;
			}

			DataLoadRecord loadRecord = new DataLoadRecord();

			if (activity.appListLoaded) {
				loadRecord.setIsLoadSuccess("1");
			} else {
				loadRecord.setIsLoadSuccess("2");
			}

			loadRecord.setAppIds(appIds);
			loadRecord.setPackageNames(packageNames);

			// lastClickTime changes on every reply, but lastUploadTime changes only when a record
			// is sent. After an upload at 1000 ms, a reply at 2500 ms is skipped and one at 3500
			// ms is sent.
			activity.lastClickTime = System.currentTimeMillis();

			if ((activity.lastClickTime - activity.lastUploadTime) > 2000) {
				activity.sdkManager.sendAppDataTask(loadRecord);
				activity.lastUploadTime = activity.lastClickTime;
			}

			break;
		}

	}
}
