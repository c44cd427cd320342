package me.privilin.helpcenter.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The start: starts the stand-in API server, then the app in Robolectric from its manifest (the
 * Application, then the launcher activity) on a device with language zh and screen 1440x900, pages
 * through the guide, presses I know, and prints what the screen shows and what reached the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ApiServer.start();
        // The overrides come before the launcher activity is built, so its setup sees language zh
        // and this screen mode value.
        ShadowSystemProperties.override("ro.droid4x.language", "zh");
        ShadowSystemProperties.override("droid4x.vbox_graph_mode", "1440x900-32");
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());
        // The launcher class is found from the manifest at run time rather than named in code.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(id("viewpager"));
        settle(3000);
        // Each page's buttons are printed before the click and the last page gets no click, so
        // every page is printed exactly once.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            System.out.println(main.getClass().getSimpleName() + ": page " + (page + 1) + " of "
                    + pager.getAdapter().getCount() + ", buttons shown:" + shown(main, "bt_previous_page", "bt_next_page", "bt_ikown"));
            if (page + 1 < pager.getAdapter().getCount()) {
                main.findViewById(id("bt_next_page")).performClick();
            }
        }
        main.findViewById(id("bt_ikown")).performClick();
        System.out.println(main.getClass().getSimpleName() + " finishing: " + main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            Activity list = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle(2000);
            GridView grid = (GridView) list.findViewById(id("gv_content"));
            // Only the children the grid has laid out are listed.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                System.out.println(list.getClass().getSimpleName() + ": "
                        + ((TextView) item.findViewById(id("tv_app_name"))).getText() + ", selected: "
                        + (item.findViewById(id("iv_select_image")).getVisibility() == View.VISIBLE));
            }
            list.findViewById(id("iv_close_button")).performClick();
            System.out.println(list.getClass().getSimpleName() + " closed, finishing: " + list.isFinishing());
        }
        settle(2000);
        System.out.println("Reached the server:");
        for (String line : ApiServer.log()) {
            // Tabs in log lines become spaces for printing.
            System.out.println("  " + line.replace('\t', ' '));
        }
        ApiServer.stop();
    }

    /**
     * Resolves a view id by name at run time, returning 0 when the name is unknown.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Concatenates the text of each visible button, each with a leading space, and returns an
     * empty string when none is shown.
     */
    private static String shown(Activity activity, String... buttons) {
        String shown = "";
        for (String button : buttons) {
            if (activity.findViewById(id(button)).getVisibility() == View.VISIBLE) {
                shown += " " + ((TextView) activity.findViewById(id(button))).getText();
            }
        }
        return shown;
    }

    /** Lets the app's requests and their answers run for the given time. */
    private static void settle(long millis) throws InterruptedException {
        // Idling the main looper every 50 ms runs callbacks posted from background threads, which
        // would otherwise stay queued while this thread sleeps.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
