/*
 * Keeps a static handle to the running application, set in onCreate, and lazily builds one
 * StatisticsController on the first getController call; synchronized so concurrent callers share
 * the same instance.
 */
package me.privilin.helpcenter;

import android.app.Application;

import me.privilin.helpcenter.manager.StatisticsController;
import me.privilin.helpcenter.net.NetRequestService;

public class InitApplication extends Application {

	private static InitApplication application = null;
	private StatisticsController mController;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		NetRequestService.initService(getApplicationContext());
	}

	public static InitApplication getInitApplication() {
		return application;
	}

	public synchronized StatisticsController getController() {
		if (mController == null) {
			mController = new StatisticsController(application);
		}
		return mController;
	}
}
