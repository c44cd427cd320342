/*
 * Drives MainActivity's guide ViewPager under Robolectric and checks each page's image, the
 * visible navigation buttons and the page index as the next and previous buttons are clicked. Each
 * test starts ApiServer first, then Support.startMain sets the language and graph-mode properties
 * before the activity is built. The helpers read the activity's private views list, map a page to
 * the drawable resource it was made from, and name the visible buttons.
 */
package me.privilin.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.List;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuidePagerTest {

    /**
     * Runs before each test; start returns at once if the server already runs, so calling it in
     * every test only reuses it.
     */
    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    @Test
    public void englishGuideHasFiveImagePagesAndButtonsFollowThePage() {
        MainActivity activity = Support.startMain("en", "1440x900-32");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The expected drawable for each page index, in order; English gets five image pages and
        // no help page.
        int[] images = { R.drawable.app_market_1440_en, R.drawable.key_position_setting_en,
                R.drawable.orientation_control_en, R.drawable.input_key_hint_en, R.drawable.zoom_funtion_en };
        // The expected visible buttons per page, in the form buttons() builds: the first page
        // hides previous, and the last shows iknow in place of next.
        String[] buttons = { "next", "previous next", "previous next", "previous next", "previous iknow" };
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(images[page], imageOf(pages(activity).get(page)));
            assertEquals(buttons[page], buttons(activity));
            // No click on the last page, so the loop ends on index 4 and the step below goes back
            // from there.
            if (page < 4) {
                activity.findViewById(R.id.bt_next_page).performClick();
            }
        }
        // Previous from the last page returns to index 3, where next replaces iknow again.
        activity.findViewById(R.id.bt_previous_page).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("previous next", buttons(activity));
    }

    @Test
    public void otherLanguageEndsWithHelpPageAndScreenWidthPicksFirstImage() {
        // Each row gives the graph mode, the expected first-page drawable, and the expected width
        // and height of the help WebView's parent.
        Object[][] cases = { { "1280x720-32", R.drawable.app_market_1280_zh, 766, 514 },
                { "1440x900-32", R.drawable.app_market_1440_zh, 956, 606 } };
        for (Object[] c : cases) {
            MainActivity activity = Support.startMain("zh", (String) c[0]);
            List<View> pages = pages(activity);
            // Six pages: five images, then the help page at index 5.
            assertEquals(6, pages.size());
            assertEquals(c[1], imageOf(pages.get(0)));
            assertEquals(R.drawable.zoom_funtion_zh, imageOf(pages.get(4)));
            WebView help = (WebView) pages.get(5).findViewById(R.id.web_view);
            // The WebView's shadow records the last URL it was asked to load, which must be the
            // server's help path.
            assertEquals("http://api.vendor.example/help/page", shadowOf(help).getLastLoadedUrl());
            ViewGroup.LayoutParams size = ((View) help.getParent()).getLayoutParams();
            assertEquals(c[2], size.width);
            assertEquals(c[3], size.height);
            // Five clicks move from index 0 to the help page at index 5, where iknow shows in
            // place of next.
            for (int page = 0; page < 5; page++) {
                activity.findViewById(R.id.bt_next_page).performClick();
            }
            assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals("previous iknow", buttons(activity));
        }
    }

    private static List<View> pages(MainActivity activity) {
        // Reads MainActivity's private field views by reflection, so renaming that field breaks
        // these tests.
        return ReflectionHelpers.getField(activity, "views");
    }

    private static int imageOf(View page) {
        // The drawable's shadow gives the resource id it was created from; the cast assumes each
        // image page is itself an ImageView.
        return shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId();
    }

    private static String buttons(MainActivity activity) {
        // Builds a space-separated list of the visible buttons in the fixed order previous, next,
        // iknow; for example, previous and iknow visible gives "previous iknow". INVISIBLE and
        // GONE both count as hidden.
        String shown = "";
        int[] ids = { R.id.bt_previous_page, R.id.bt_next_page, R.id.bt_ikown };
        String[] names = { "previous", "next", "iknow" };
        for (int i = 0; i < ids.length; i++) {
            if (activity.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown += (shown.isEmpty() ? "" : " ") + names[i];
            }
        }
        return shown;
    }
}
