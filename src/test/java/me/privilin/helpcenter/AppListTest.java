package me.privilin.helpcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.privilin.helpcenter.net.NetRequestService;

import apiserver.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * The class that download-more and the positive dialog button are expected to start.
     */
    private static final String ASSIST = "me.privilin.androidassist.InitializeLoadActivity";
    /**
     * The three apps' ids and packages joined by commas in grid order, as the choice reports carry
     * them.
     */
    private static final String IDS = "7,9,12";
    private static final String PACKAGES = "com.example.notes,com.example.chess,com.example.weather";
    private Intent appList;

    /** The intent with which MainActivity opens the app list. */
    @Before
    public void openFromMainActivity() throws Exception {
        ApiServer.start();
        // Marking before the start keeps earlier reports out of the wait.
        int mark = Support.mark();
        MainActivity main = Support.startMain("zh", "1440x900-32");
        Support.waitFor("load report", () -> !Support.reports(mark, 15).isEmpty());
        main.findViewById(R.id.bt_ikown).performClick();
        appList = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void gridShowsEveryAppSelectedWithItsIconAndTapsToggleSelection() throws Exception {
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class, appList)
                .setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.gv_content);
        // The wait also requires every icon to have left the icon_defaul resource, so the image
        // requests have finished.
        Support.waitFor("three app icons", () -> grid.getChildCount() == 3 && iconsLoaded(grid));
        String[] names = { "Notes", "Chess & Go", "Weather" };
        for (int i = 0; i < 3; i++) {
            View item = grid.getChildAt(i);
            // The grid shows Chess & Go with a plain ampersand, while the broadcast checked below
            // carries the escaped entity.
            assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_app_name)).getText().toString());
            // Every app starts out selected.
            assertEquals(View.VISIBLE, item.findViewById(R.id.iv_select_image).getVisibility());
        }
        // Fetched once from the server; the loader's caches outlive a test.
        assertTrue(ApiServer.log().contains("GET /icons/chess.png"));

        final List<Bitmap> cached = new ArrayList<>();
        // Asking again for the same URL must answer immediately with a bitmap, which proves it
        // comes from the loader's memory cache rather than a new request.
        NetRequestService.requestImage("http://api.example/icons/chess.png", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                assertTrue(isImmediate);
                cached.add(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        }, 0, 0);
        // The listener ran synchronously inside requestImage, so the list is already filled here.
        assertEquals(1, cached.size());
        assertTrue(cached.get(0) != null);

        // A tap flips one item's selection: item 0 goes off, and two taps on item 2 leave it on.
        tap(grid, 0);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_select_image).getVisibility());
        tap(grid, 2);
        tap(grid, 2);
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_select_image).getVisibility());
        int reports = Support.mark();
        controller.get().findViewById(R.id.iv_close_button).performClick();
        Support.waitFor("choice report", () -> !Support.reports(reports, 16).isEmpty());
        // Field 5 of a choice report lists the ids still selected, here 9 and 12 after Notes was
        // tapped off.
        assertEquals("9,12", Support.reports(reports, 16).get(0)[5]);
    }

    @Test
    public void downloadNowBroadcastsSelectionToPermittedReceiversThenAsks() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // Registered without the permission, so the first broadcast must not reach it.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.privilin.outside_data_action"), Context.RECEIVER_EXPORTED);

        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, appList).setup().get();
        activity.findViewById(R.id.bt_now_download).performClick();
        // The broadcast is sent but withheld from this receiver until the permission is granted.
        Support.waitFor("broadcast", () -> !shadowOf(application).getBroadcastIntents().isEmpty());
        assertTrue(received.isEmpty());
        shadowOf(application).grantPermissions(Manifest.permission.outside_data_action_permission);
        activity.findViewById(R.id.bt_now_download).performClick();
        Support.waitFor("permitted broadcast", () -> !received.isEmpty());

        // The selection travels as JSON in the helpcenter extra under data.app_infos, one entry
        // per selected app in grid order.
        JSONArray apps = new JSONObject(received.get(0).getStringExtra("helpcenter")).getJSONObject("data")
                .getJSONArray("app_infos");
        assertEquals(3, apps.length());
        JSONObject chess = apps.getJSONObject(1);
        assertEquals("9", chess.getString("id"));
        assertEquals("Chess &amp; Go", chess.getString("name"));
        assertEquals("com.example.chess", chess.getString("pkg_name"));
        assertEquals("http://api.example/icons/chess.png", chess.getString("icon"));
        assertEquals("310M", chess.getString("file_size"));
        // Size, count and stars arrive as strings, while big_game is an int.
        assertEquals(">1.7万", chess.getString("down_cnt"));
        assertEquals("http://api.example/apk/chess.apk", chess.getString("app_url"));
        assertEquals("5", chess.getString("stars"));
        assertEquals("Two board games", chess.getString("brief"));
        assertEquals("3.0", chess.getString("version"));
        assertEquals(1, chess.getInt("big_game"));

        // The negative button finishes the list without opening the assistant.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_negative).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadNowWithNothingSelectedSendsNothingAndOkOpensAssistant() throws Exception {
        AppListActivity activity = nothingSelected();
        activity.findViewById(R.id.bt_now_download).performClick();
        // No broadcast is awaited here, so a short pause gives one time to appear before checking
        // that none did.
        Thread.sleep(300);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // With nothing selected the dialog still appears, and its positive button opens the
        // assistant.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive).performClick();
        assertAssistantOpenedAndFinished(activity);
    }

    @Test
    public void downloadMoreOpensAssistantAndCloseOnlyFinishes() {
        AppListActivity more = Robolectric.buildActivity(AppListActivity.class, appList).setup().get();
        more.findViewById(R.id.tv_download_more).performClick();
        assertAssistantOpenedAndFinished(more);

        AppListActivity close = Robolectric.buildActivity(AppListActivity.class, appList).setup().get();
        // Closing only finishes the activity and starts nothing.
        close.findViewById(R.id.iv_close_button).performClick();
        assertTrue(close.isFinishing());
        assertNull(shadowOf(close).getNextStartedActivity());
    }

    @Test
    public void userChoiceIsReportedOnFinishAndOnTheFirstStopEver() throws Exception {
        int mark = Support.mark();
        ActivityController<AppListActivity> closed = Robolectric.buildActivity(AppListActivity.class, appList)
                .setup();
        closed.get().findViewById(R.id.iv_close_button).performClick();
        // Closing and then stopping yields two reports, one on finish and one on the first stop.
        closed.pause().stop().destroy();
        Support.waitFor("two close reports", () -> Support.reports(mark, 16).size() == 2);
        for (String[] report : Support.reports(mark, 16)) {
            // Both close reports carry 2 in field 4 and the full id and package lists, since
            // nothing was deselected.
            assertArrayEquals(new String[] { "16", "1", "1.0", "15", "2", IDS, PACKAGES, "did is invalid" }, report);
        }

        ActivityController<AppListActivity> more = Robolectric.buildActivity(AppListActivity.class, appList)
                .setup();
        more.get().findViewById(R.id.tv_download_more).performClick();
        // This stop adds no report because a stop was already reported; the final count of four
        // confirms it.
        more.pause().stop().destroy();
        AppListActivity none = nothingSelected();
        none.findViewById(R.id.bt_now_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_negative).performClick();
        Support.waitFor("choice reports", () -> Support.reports(mark, 16).size() == 4);
        // The pause lets any extra report arrive before the count is checked again.
        Thread.sleep(300);
        List<String[]> reports = Support.reports(mark, 16);
        assertEquals(4, reports.size());
        // Download more reports 3 with all apps, and an empty download-now followed by the
        // negative button reports 1 with empty lists.
        assertArrayEquals(new String[] { "3", IDS, PACKAGES }, fields(reports.get(2)));
        assertArrayEquals(new String[] { "1", "", "" }, fields(reports.get(3)));
    }

    /** An app list whose apps have all been tapped off. */
    private AppListActivity nothingSelected() throws InterruptedException {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, appList).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_content);
        Support.waitFor("grid", () -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            tap(grid, i);
        }
        return activity;
    }

    /**
     * Picks report fields 4, 5 and 6, the parts that differ between choices.
     */
    private static String[] fields(String[] report) {
        return new String[] { report[4], report[5], report[6] };
    }

    private static void tap(GridView grid, int position) {
        // Goes through the grid's item click listener, as a real tap would.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static boolean iconsLoaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_app_icon);
            // False while any icon lacks a bitmap or still shows the icon_defaul resource.
            if (!(icon.getDrawable() instanceof BitmapDrawable)
                    || shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_defaul) {
                return false;
            }
        }
        return true;
    }

    private static void assertAssistantOpenedAndFinished(AppListActivity activity) {
        // Takes the next started activity's intent; if none was started this is null and the next
        // line fails with NullPointerException.
        Intent assistant = shadowOf(activity).getNextStartedActivity();
        assertEquals(ASSIST, assistant.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, assistant.getAction());
        assertEquals("me.privilin.androidassist", assistant.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }
}
