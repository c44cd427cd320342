/*
 * Checks the statistics reports the app posts to ApiServer: a startup report (type 14) when
 * MainActivity starts, a load report (type 15) with the loaded app ids and package names or a
 * failure, and user-choice reports (type 16). Reports are read from the server log after a mark
 * and split on tabs, and line builds the expected array from the type, the fixed metadata and the
 * fields. The last test stops the server so the reports are kept in the three DAOs' rows, then
 * checks that the next upload of each type sends the stored row before the new one and empties the
 * store.
 */
package me.privilin.helpcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import java.util.List;

import me.privilin.helpcenter.bean.DataLoadBean;
import me.privilin.helpcenter.bean.UserChooseBean;
import me.privilin.helpcenter.dao.StatisticsDataLoadDao;
import me.privilin.helpcenter.dao.StatisticsStartupDao;
import me.privilin.helpcenter.dao.StatisticsUserChooseDao;
import me.privilin.helpcenter.manager.StatisticsController;
import me.privilin.helpcenter.net.NetRequestService;
import me.privilin.helpcenter.utils.PreferencesUtils;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * The metadata fields expected right after the type in every statistics line.
     */
    private static final String[] META = { "1", "1.0", "15" };

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
        // Every report ends with this device id property.
        ShadowSystemProperties.override("ro.droid4x.did", "D-42");
    }

    @Test
    public void startupIsReportedOnStart() throws Exception {
        int mark = Support.mark();
        Support.startMain("en", "1440x900-32");
        Support.waitFor("startup report", () -> !Support.reports(mark, 14).isEmpty());
        // A startup line carries only the metadata and the device id.
        assertArrayEquals(line("14", "D-42"), Support.reports(mark, 14).get(0));
    }

    @Test
    public void loadIsReportedWithItsResultAtMostOnceIn2Seconds() throws Exception {
        int mark = Support.mark();
        MainActivity activity = Support.startMain("zh", "1440x900-32");
        Support.waitFor("load report", () -> !Support.reports(mark, 15).isEmpty());
        long firstReport = System.currentTimeMillis();
        // A successful load: result 1, then the app ids and the package names, each comma-joined
        // in list order, then the device id.
        assertArrayEquals(line("15", "1", "7,9,12", "com.example.notes,com.example.chess,com.example.weather",
                "D-42"), Support.reports(mark, 15).get(0));

        // Failed loads: the first comes within 2 s of the report above and is dropped.
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        // The server answers this path with 404, so the request fails.
        PreferencesUtils.setValue(activity, "host", "http://api.example/missing.php");
        int failures = Support.mark();
        NetRequestService.requestAppListInfo(handler, "1", 1);
        // isRequestSuccess turns false once the failed answer has been handled.
        Support.waitFor("failed load", () -> !(Boolean) ReflectionHelpers.getField(activity, "isRequestSuccess"));
        // Guards the premise: if this failure came 2 s or more after the success report, it would
        // be reported, and the count below would be wrong.
        assertTrue(System.currentTimeMillis() - firstReport < 2000);
        // Sleeps until 2.1 s past the success report; for example, if 600 ms have passed, it
        // sleeps 1500 ms, so the second failure falls outside the window.
        Thread.sleep(Math.max(0, firstReport + 2100 - System.currentTimeMillis()));
        NetRequestService.requestAppListInfo(handler, "1", 1);
        Support.waitFor("failed load report", () -> !Support.reports(failures, 15).isEmpty());
        // Gives any extra report time to arrive before counting; the first failure must have sent
        // none.
        Thread.sleep(300);
        assertEquals(1, Support.reports(failures, 15).size());
        // A failed load: result 2, with empty id and package fields.
        assertArrayEquals(line("15", "2", "", "", "D-42"), Support.reports(failures, 15).get(0));
    }

    @Test
    public void reportsStoredWhileServerIsDownGoWithTheNextOfTheirType() throws Exception {
        InitApplication application = (InitApplication) RuntimeEnvironment.getApplication();
        StatisticsController controller = application.getController();
        StatisticsStartupDao startups = StatisticsStartupDao.getInstance(application);
        StatisticsDataLoadDao loads = StatisticsDataLoadDao.getInstance(application);
        StatisticsUserChooseDao choices = StatisticsUserChooseDao.getInstance(application);
        // Rows already stored before this test; the sums below are taken relative to this count.
        int stored = startups.getDatas(14).size() + loads.getDatas(15).size() + choices.getDatas(16).size();

        // With the server down, each upload fails and its row is kept in the DAO of its type, one
        // row per type.
        ApiServer.stop();
        try {
            controller.doUploadStartup();
            controller.doUploadDataLoad(load("1", "7"));
            controller.doUploadUserChoose(choice("2", "9"));
            Support.waitFor("stored reports", () -> startups.getDatas(14).size() + loads.getDatas(15).size()
                    + choices.getDatas(16).size() == stored + 3);
        } finally {
            // Restarted in finally, so a failed wait does not leave later tests without a server.
            ApiServer.start();
        }

        int mark = Support.mark();
        controller.doUploadStartup();
        controller.doUploadDataLoad(load("2", "12"));
        controller.doUploadUserChoose(choice("3", "7"));
        // Each stored row is deleted once it has been sent.
        Support.waitFor("stored rows deleted", () -> startups.getDatas(14).isEmpty() && loads.getDatas(15).isEmpty()
                && choices.getDatas(16).isEmpty());
        // All stored rows go out, the earlier ones and the three above, plus the three new
        // reports, giving stored + 6.
        assertEquals(stored + 6, Support.reports(mark, 14).size() + Support.reports(mark, 15).size()
                + Support.reports(mark, 16).size());
        // Fields 4 and 5 are the result (or choice) and the app ids; for example, the stored load
        // gives 1 and 7, then the new one gives 2 and 12.
        assertSentStoredThenNew(Support.reports(mark, 15), "1\t7", "2\t12");
        assertSentStoredThenNew(Support.reports(mark, 16), "2\t9", "3\t7");
    }

    /** The last two lines carry the stored report's result and ids, then the new one's. */
    private static void assertSentStoredThenNew(List<String[]> reports, String stored, String fresh) {
        // Assumes the new report is posted last and the stored one just before it.
        String[] first = reports.get(reports.size() - 2);
        String[] second = reports.get(reports.size() - 1);
        assertEquals(stored, first[4] + "\t" + first[5]);
        assertEquals(fresh, second[4] + "\t" + second[5]);
    }

    private static DataLoadBean load(String success, String ids) {
        DataLoadBean bean = new DataLoadBean();
        bean.setIsLoadSuccess(success);
        bean.setAppIds(ids);
        bean.setPackageNames("com.example.app" + ids);
        return bean;
    }

    private static UserChooseBean choice(String choose, String ids) {
        UserChooseBean bean = new UserChooseBean();
        bean.setChoose(choose);
        bean.setAppIds(ids);
        bean.setPackageNames("com.example.app" + ids);
        return bean;
    }

    /** A statistics line: the type, the metadata, the fields, as split on tabs. */
    private static String[] line(String type, String... fields) {
        // For example, line("14", "D-42") gives 14, 1, 1.0, 15, D-42, the same layout that
        // Support.reports yields.
        String[] line = new String[1 + META.length + fields.length];
        line[0] = type;
        System.arraycopy(META, 0, line, 1, META.length);
        System.arraycopy(fields, 0, line, 1 + META.length, fields.length);
        return line;
    }
}
