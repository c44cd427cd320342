/*
 * Starts the app the way the launcher would: it takes the package's launch intent from the package
 * manager, builds that activity class through Robolectric's full setup, and checks that it is
 * MainActivity on the first guide page with only next visible. The application object must be
 * InitApplication, and the language and graph-mode properties are set before the activity is
 * built.
 */
package me.privilin.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsFirstGuidePage() throws Exception {
        // There is no @Before in this class, so the server is started inside the test.
        ApiServer.start();
        ShadowSystemProperties.override("ro.droid4x.language", "zh");
        ShadowSystemProperties.override("droid4x.vbox_graph_mode", "1440x900-32");
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof InitApplication);
        // Resolved from the package's launcher entry, so changing the launcher activity fails this
        // test.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_next_page).getVisibility());
        // On the first page, previous and iknow are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_previous_page).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_ikown).getVisibility());
    }
}
