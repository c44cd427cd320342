/*
 * Runs a paged help guide and fetches the app suggestions offered on exit. onCreate requests the
 * host address; the handler saves it and only then requests the app list, whose result fills
 * mAppLists, sets isRequestSuccess and uploads a load report. Pages depend on a language system
 * property: English gets five image pages, other languages add a web page. onExitAppClick opens
 * AppListActivity with the fetched list once, only when the request succeeded and the language is
 * not English.
 */
package me.privilin.helpcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.privilin.helpcenter.bean.AppBean;
import me.privilin.helpcenter.bean.DataLoadBean;
import me.privilin.helpcenter.bean.ResponseBean;
import me.privilin.helpcenter.manager.StatisticsController;
import me.privilin.helpcenter.net.BusinessStatusCode;
import me.privilin.helpcenter.net.NetRequestService;
import me.privilin.helpcenter.ui.MyViewPager;
import me.privilin.helpcenter.ui.ViewPagerAdapter;
import me.privilin.helpcenter.utils.LogUtils;
import me.privilin.helpcenter.utils.PreferencesUtils;

public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";
	private static final int REQUEST_APP_LIST = 1;
	private static final int INIT_HOST = 0;
	private ArrayList<AppBean> mAppLists;
	/**
	 * Index of the shown page, changed only by the next and previous buttons.
	 */
	private int curPosition = 0;
	private int[] pics;
	private MyViewPager viewPager;
	private List<View> views;
	private Button bt_next_page, bt_previous, bt_ikown;

	private WebView mWebView;
	private String appNum = "1";
	private int imageNum;
	private ViewPagerAdapter viewPagerAdapter;
	private static final String EXTEND_HELP_URL = "http://api.vendor.example/help/page";
	private String languageString;
	private boolean isRequestSuccess;
	/**
	 * Time of the last load report; starting at 0, the first report always passes the 2000 ms
	 * gate.
	 */
	private long lastTime;
	private long currentTime;
	private StatisticsController mContorller;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_HOST:
				ResponseBean hostBean = (ResponseBean) msg.obj;
				String host = (String) hostBean.getData();
				LogUtils.log2Console(TAG, "host:" + host);
				// The host is saved before the app list is requested, so the list request always
				// follows a finished host lookup.
				PreferencesUtils.setValue(getApplication(), "host", host);
				NetRequestService.requestAppListInfo(mHandler, appNum,
						REQUEST_APP_LIST);
				break;
			case REQUEST_APP_LIST:
				ResponseBean responseBean = (ResponseBean) msg.obj;
				int statusCode = responseBean.getStausCode();
				String appIds = "";
				String appPackageNames = "";
				switch (statusCode) {
				case BusinessStatusCode.REQUEST_DATA_SUCCESS:
					Object data = responseBean.getData();
					ArrayList<AppBean> appLists = (ArrayList<AppBean>) data;
					// A null or empty list keeps whatever mAppLists held; e.g. ids 3 and 7 build
					// "3,7," and become "3,7" after the trim.
					if (appLists != null && appLists.size() > 0) {
						mAppLists.clear();
						mAppLists.addAll(appLists);
					}
					Iterator<AppBean> iterator = mAppLists.iterator();
					while (iterator.hasNext()) {
						AppBean appBean = iterator.next();
						appIds = appIds + appBean.getId() + ",";
						appPackageNames = appPackageNames
								+ appBean.getPackageName() + ",";
					}
					// 去掉末尾的逗号。
					if (!appIds.equals("") && !appPackageNames.equals("")) {
						appIds = appIds.substring(0, appIds.length() - 1);
						appPackageNames = appPackageNames.substring(0,
								appPackageNames.length() - 1);
					}
					isRequestSuccess = true;
					break;

				// Any other status code leaves isRequestSuccess as it was and both id strings
				// empty.
				case BusinessStatusCode.REQUEST_NET_ERROR:
					isRequestSuccess = false;
					break;
				}
				DataLoadBean dataLoadBean = new DataLoadBean();
				if (isRequestSuccess) {
					dataLoadBean.setIsLoadSuccess("1");
				} else {
					dataLoadBean.setIsLoadSuccess("2");
				}
				dataLoadBean.setAppIds(appIds);
				dataLoadBean.setPackageNames(appPackageNames);
				currentTime = System.currentTimeMillis();
				// At most one report per 2000 ms; e.g. lastTime 10000 and currentTime 11500 differ
				// by 1500, so that report is skipped and lastTime stays.
				if (currentTime - lastTime > 2000) {
					mContorller.doUploadDataLoad(dataLoadBean);
					lastTime = currentTime;
				} 
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mAppLists = new ArrayList<>();
		NetRequestService.requestHostAddress(mHandler, INIT_HOST);
		// initView must run before prepareResource, which sets the button backgrounds, and
		// prepareResource before loadImageView, which needs views and mWebView.
		initView();
		prepareResource();
		loadImageView();
		mContorller = InitApplication.getInitApplication().getController();
		mContorller.doUploadStartup();
	}

	private void initView() {
		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		bt_next_page = (Button) findViewById(R.id.bt_next_page);
		bt_previous = (Button) findViewById(R.id.bt_previous_page);
		bt_ikown = (Button) findViewById(R.id.bt_ikown);
	}

	private void loadImageView() {
		String language = SystemProperties.get("ro.droid4x.language");
		// mWebView is set only in prepareResource's non-English branch, and this repeats that
		// check, so the web view is set up only when it exists.
		if (!language.equals("en")) {
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			mWebView.setBackgroundColor(0);// 设置WebView背景透明
			mWebView.loadUrl(EXTEND_HELP_URL);
		}
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdapter);
	}

	private void prepareResource() {
		views = new ArrayList<>();
		languageString = SystemProperties.get("ro.droid4x.language");
		if (languageString.equals("en")) {
			pics = new int[] { R.drawable.app_market_1440_en,
					R.drawable.app_market_1280_en,
					R.drawable.key_position_setting_en,
					R.drawable.orientation_control_en,
					R.drawable.input_key_hint_en, R.drawable.zoom_funtion_en };
			bt_next_page.setBackgroundResource(R.drawable.next_en);
			bt_previous.setBackgroundResource(R.drawable.previous_en);
			bt_ikown.setBackgroundResource(R.drawable.iknow_en);
		} else {
			pics = new int[] { R.drawable.app_market_1440_zh,
					R.drawable.app_market_1280_zh,
					R.drawable.key_position_setting_zh,
					R.drawable.orientation_control_zh,
					R.drawable.input_key_hint_zh, R.drawable.zoom_funtion_zh };
			bt_next_page.setBackgroundResource(R.drawable.next_zh);
			bt_previous.setBackgroundResource(R.drawable.previous_zh);
			bt_ikown.setBackgroundResource(R.drawable.iknow_zh);
		}
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		String graphMode = SystemProperties.get("droid4x.vbox_graph_mode");
		// Splits on "x" or "-" and reads the first part as width; e.g. "1280x720" gives 1280,
		// choosing the 1280 picture and 766x514 params, while "1440x900" picks the larger one.
		String[] split = graphMode.split("x|-");
		LayoutParams layoutParams;
		if (Integer.parseInt(split[0]) <= 1280) { // 模拟器的分辨率宽度小于等于1280采用，该图片。因为图片太大，无法同时供所有分辨率的机器使用。
			// 否则采用大的图片。
			imageView.setImageResource(pics[1]);
			layoutParams = new LayoutParams(766, 514);
		} else {
			imageView.setImageResource(pics[0]);
			layoutParams = new LayoutParams(956, 606);
		}
		views.add(imageView);
		// Every picture from index 2 on becomes its own page, four after the first.
		for (int i = 2; i < pics.length; i++) {
			ImageView imageView2 = new ImageView(this);
			imageView2.setScaleType(ScaleType.FIT_XY);
			imageView2.setImageResource(pics[i]);
			views.add(imageView2);
		}
		if (languageString.equals("en")) {
			imageNum = 4;
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.extend_help,
					null);
			this.mWebView = (WebView) view.findViewById(R.id.web_view);
			View parent = (View) mWebView.getParent();
			// The size chosen from the width above is applied only to the web page's container.
			parent.setLayoutParams(layoutParams);
			views.add(view);
			imageNum = 5;
		}
	}

	/**
	 * 根据即将显示的CurItem的不同，显示相应的Button。
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		if (position == 0) {
			this.bt_previous.setVisibility(View.INVISIBLE);
			this.bt_next_page.setVisibility(View.VISIBLE);
			this.bt_ikown.setVisibility(View.INVISIBLE);
		} else if (position == imageNum) {
			this.bt_previous.setVisibility(View.VISIBLE);
			this.bt_next_page.setVisibility(View.INVISIBLE);
			this.bt_ikown.setVisibility(View.VISIBLE);
		} else {
			this.bt_previous.setVisibility(View.VISIBLE);
			this.bt_next_page.setVisibility(View.VISIBLE);
			this.bt_ikown.setVisibility(View.INVISIBLE);
		}
		viewPager.setCurrentItem(position);
	}

	public void onExitAppClick(View view) {
		// "isfirst" is cleared once the list opens, so it appears at most once; the activity
		// finishes in every case.
		boolean isFirst = PreferencesUtils.getValue(this, "isfirst", true);
		if (isRequestSuccess && !languageString.equals("en") && isFirst) {
			Intent intent = new Intent();
			intent.setClass(this, AppListActivity.class);
			intent.putExtra("applist", mAppLists);
			startActivity(intent);
			PreferencesUtils.setValue(this, "isfirst", false);
		}
		finish();
	}

	public void onPageNextClick(View view) {
		// Staying in range relies on setCurView hiding previous at 0 and next at imageNum.
		setCurView(++curPosition);
	}

	public void onPagePreviousClick(View view) {
		setCurView(--curPosition);
	}
}
