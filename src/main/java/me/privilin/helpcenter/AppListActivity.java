/*
 * Shows a grid of suggested apps passed in by the caller, lets the user toggle which ones are
 * picked, and reports the user's decision. getData preselects every app, and the grid click
 * listener keeps tags and selectedApps in step. onClick stores a choice code in mUserChooseBean,
 * then broadcasts the picks as JSON or leaves the screen. Every exit goes through the overridden
 * finish, which calls uploadData to send the choice code with the picked apps' IDs and package
 * names.
 */
package me.privilin.helpcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.privilin.helpcenter.bean.AppBean;
import me.privilin.helpcenter.bean.UserChooseBean;
import me.privilin.helpcenter.net.GenerateJSonObjectService;
import me.privilin.helpcenter.ui.AppAdapter;
import me.privilin.helpcenter.utils.LogUtils;
import me.privilin.helpcenter.utils.PreferencesUtils;

public class AppListActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "AppListActivity";
	private GridView mGridView;
	private ArrayList<AppBean> mAppLists;
	private AppAdapter mGridViewAdapter;
	/**
	 * Selected flag per grid position, all true to match getData, which preselects every app; the
	 * click listener flips an entry and adds or removes the same position in selectedApps.
	 */
	boolean[] tags = new boolean[] { true, true, true, true, true,
			true, true, true, true };
	/**
	 * Picked apps keyed by grid position, so removing a position drops exactly the app added for
	 * it; feeds both the broadcast JSON and uploadData.
	 */
	HashMap<Integer, AppBean> selectedApps;
	private UserChooseBean mUserChooseBean;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applist);
		setFinishOnTouchOutside(false);
		// Must exist before getData fills it; initViews must run before fillData and the listener,
		// which both use mGridView.
		selectedApps = new HashMap<>();
		getData();
		initViews();
		fillData();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView image = (ImageView) view
						.findViewById(R.id.iv_select_image);
				AppBean bean = (AppBean) view.getTag(R.id.tag_first);
				// A picked position is removed and its check mark hidden; an unpicked one is put
				// back with the bean stored under tag_first and its mark shown.
				if (tags[position]) {
					selectedApps.remove(position);
					image.setVisibility(View.GONE);
					tags[position] = false;
				} else {
					selectedApps.put(position, bean);
					image.setVisibility(View.VISIBLE);
					tags[position] = true;
				}
			}
		});

		mUserChooseBean = new UserChooseBean();
		// 系统退出时默认的标识。
		mUserChooseBean.setChoose("4");
	}

	private void getData() {
		Intent data = getIntent();
		// Reads the list MainActivity sends under "applist"; indexes 0..size-1 match grid
		// positions, so the map starts with every app picked.
		mAppLists = (ArrayList<AppBean>) data.getSerializableExtra("applist");
		int size = mAppLists.size();
		for (int i = 0; i < size; i++) {
			selectedApps.put(i, mAppLists.get(i));
		}
	}

	private void fillData() {
		mGridViewAdapter = new AppAdapter(this, mAppLists);
		mGridView.setAdapter(mGridViewAdapter);
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.gv_content);
		Button downloadButton = (Button) findViewById(R.id.bt_now_download);
		TextView downMore = (TextView) findViewById(R.id.tv_download_more);
		ImageView closeButton = (ImageView) findViewById(R.id.iv_close_button);

		downloadButton.setOnClickListener(this);
		downMore.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_button:
			// 关闭 --不下载。
			mUserChooseBean.setChoose("2");
			finish();
			break;
		case R.id.bt_now_download:
			// 现在下载。
			mUserChooseBean.setChoose("1");
			LogUtils.log2Console(TAG, "点击下载");
			// The JSON is built and sent on a new thread while the dialog opens at once; a null
			// JSON string sends nothing, and the permission limits delivery to receivers that hold
			// it.
			new Thread() {
				@Override
				public void run() {
					String sendString = GenerateJSonObjectService
							.generateAppListJSonObject(selectedApps);
					if (sendString != null) {
						LogUtils.log2Console(TAG, "传递的json数据：" + sendString);
						Intent intent = new Intent();
						intent.setAction("com.privilin.outside_data_action");
						intent.putExtra("helpcenter", sendString);
						sendBroadcast(intent,
								Manifest.permission.outside_data_action_permission);
					}
				}
			}.start();
			showDialog();
			break;
		case R.id.tv_download_more:
			// 下载更多应用。
			mUserChooseBean.setChoose("3");
			jumpHaimawan();
			break;
		}
	}

	/**
	 * Opens a fixed activity in another package by explicit component, then finishes, which
	 * uploads the current choice code.
	 */
	void jumpHaimawan() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("me.privilin.androidassist",
				"me.privilin.androidassist.InitializeLoadActivity"));
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
		finish();
	}

	private void showDialog() {
		// Not cancelable, so only its two buttons close it; both end the activity with choice "1"
		// still set.
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_layout, null);
		Button negativeButton = (Button) dialogView
				.findViewById(R.id.bt_negative);
		Button positiveButton = (Button) dialogView
				.findViewById(R.id.bt_positive);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				jumpHaimawan();
			}
		});
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void finish() {
		uploadData();
		super.finish();
	}

	private void uploadData() {
		// Joins values in HashMap order, then trims the last comma; e.g. picked ids 5 and 9 give
		// "5,9," then "5,9". With nothing picked both stay empty and trimming is skipped.
		String appIds = "";
		String packageNames = "";
		Set<Map.Entry<Integer, AppBean>> entrySet = selectedApps.entrySet();
		Iterator<Map.Entry<Integer, AppBean>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, AppBean> entry = iterator.next();
			AppBean appBean = entry.getValue();
			appIds = appIds + appBean.getId() + ",";
			packageNames = packageNames + appBean.getPackageName() + ",";
		}
		// 去掉末尾的逗号。
		if (!appIds.equals("") && !packageNames.equals("")) {
			appIds = appIds.substring(0, appIds.length() - 1);
			packageNames = packageNames.substring(0, packageNames.length() - 1);
		}
		mUserChooseBean.setAppIds(appIds);
		mUserChooseBean.setPackageNames(packageNames);
		InitApplication.getInitApplication().getController()
				.doUploadUserChoose(mUserChooseBean);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onStop() {
		boolean isFirstUpload = PreferencesUtils.getValue(this,
				"isfirstupload", true);// 仅在首次 onStop 时上传一次用户选择。
		if (isFirstUpload) {
			uploadData();
			// Written after the upload so later stops skip it; finish still uploads on each exit.
			PreferencesUtils.setValue(this, "isfirstupload", false);
		}
		super.onStop();
	}
}
