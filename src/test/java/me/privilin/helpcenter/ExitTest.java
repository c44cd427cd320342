package me.privilin.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;

import me.privilin.helpcenter.bean.AppBean;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Before
    public void startServer() throws Exception {
        // Started before each test; the offline case stops it and restarts it in finally, so a
        // failed assertion does not leave it stopped.
        ApiServer.start();
    }

    @Test
    public void iKnowOpensAppListOncePerInstallAfterALoad() throws Exception {
        MainActivity first = loaded("zh");
        first.findViewById(R.id.bt_ikown).performClick();
        Intent list = shadowOf(first).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), list.getComponent().getClassName());
        // The apps travel as a Serializable ArrayList under the applist key.
        ArrayList<AppBean> apps = (ArrayList<AppBean>) list.getSerializableExtra("applist");
        assertEquals(3, apps.size());
        assertEquals("com.example.weather", apps.get(2).getPackageName());
        assertTrue(first.isFinishing());

        // The same steps as before now open no list, so the once-only rule holds across
        // activities.
        MainActivity second = loaded("zh");
        second.findViewById(R.id.bt_ikown).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }

    @Test
    public void iKnowOnlyFinishesInEnglishOrWithoutALoad() throws Exception {
        MainActivity english = loaded("en");
        english.findViewById(R.id.bt_ikown).performClick();
        assertNull(shadowOf(english).getNextStartedActivity());
        assertTrue(english.isFinishing());

        ApiServer.stop();
        try {
            // With the server down no load report can come, so this launch does not wait for one.
            MainActivity offline = Support.startMain("zh", "1440x900-32");
            offline.findViewById(R.id.bt_ikown).performClick();
            assertNull(shadowOf(offline).getNextStartedActivity());
            assertTrue(offline.isFinishing());
        } finally {
            ApiServer.start();
        }
    }

    /** MainActivity once its app list has loaded, as the load report shows. */
    private static MainActivity loaded(String language) throws InterruptedException {
        int mark = Support.mark();
        MainActivity activity = Support.startMain(language, "1440x900-32");
        Support.waitFor("load report", () -> !Support.reports(mark, 15).isEmpty());
        return activity;
    }
}
