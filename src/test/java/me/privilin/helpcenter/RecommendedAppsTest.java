/*
 * Checks the recommended-app flow against ApiServer: the host lookup that saves the app-list
 * address in preferences, the list request sent with the channel header, and JsonParseService's
 * parsing and banding of download counts. Requests go through NetRequestService with a Handler on
 * the main looper. The answer helper keeps the ResponseBean from the first message, and
 * Support.waitFor idles that looper until it arrives, so the result can be read on the test
 * thread.
 */
package me.privilin.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.privilin.helpcenter.bean.AppBean;
import me.privilin.helpcenter.bean.ResponseBean;
import me.privilin.helpcenter.ex.ResponseErrorException;
import me.privilin.helpcenter.net.JsonParseService;
import me.privilin.helpcenter.net.NetRequestService;
import me.privilin.helpcenter.utils.PreferencesUtils;

import apiserver.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    @Test
    public void hostIsSavedThenAppListIsRequestedWithChannelAndParsed() throws Exception {
        // The channel system property is sent as the channel header, which the server log shows as
        // channel=store-7.
        ShadowSystemProperties.override("ro.droid4x.channel", "store-7");
        // Only log lines after this mark count, because the log is kept across tests.
        int mark = Support.mark();
        Support.startMain("zh", "1440x900-32");
        Support.waitFor("load report", () -> !Support.reports(mark, 15).isEmpty());

        // The url from the host lookup's answer is saved under the preference key host.
        assertEquals("http://api.example/applist.php",
                PreferencesUtils.getValue(RuntimeEnvironment.getApplication(), "host", ""));
        List<String> log = ApiServer.log().subList(mark, ApiServer.log().size());
        // The host lookup goes over TLS, shown by the tls suffix, and carries the channel header.
        assertTrue(log.contains("GET /channelapi.php channel=store-7 tls"));
        // The list request goes to the saved host over plain HTTP, asking for
        // a=new_user_recommend_d4x with app_num=1.
        assertTrue(log.contains("GET /applist.php?a=new_user_recommend_d4x&app_num=1 channel=store-7"));

        // A second, direct request reuses the host saved above.
        ResponseBean answer = requestAppList();
        // 100 is the only status the parser accepts as success.
        assertEquals(100, answer.getStausCode());
        ArrayList<AppBean> apps = (ArrayList<AppBean>) answer.getData();
        assertEquals(3, apps.size());
        AppBean chess = apps.get(1);
        assertEquals("9", chess.getId());
        // HTML entities in the name are kept as sent, not decoded.
        assertEquals("Chess &amp; Go", chess.getName());
        assertEquals("com.example.chess", chess.getPackageName());
        assertEquals("http://api.example/icons/chess.png", chess.getImgUrl());
        assertEquals("310M", chess.getAppSize());
        // The count arrives as a number and comes out as a band label; the third test covers the
        // bands.
        assertEquals(">1.7万", chess.getDownloadNum());
        assertEquals("http://api.example/apk/chess.apk", chess.getDownloadUrl());
        assertEquals("5", chess.getRanking());
        assertEquals("Two board games", chess.getSummary());
        assertEquals("3.0", chess.getVersion());
        assertEquals(1, chess.getIs_big_game());
        assertEquals("new", apps.get(0).getJiaobiao());
    }

    @Test
    public void otherServerStatusOrNoAnswerGives102() throws Exception {
        // A host whose query has a different a value makes the server answer status 103, which the
        // request reports as 102 with null data.
        PreferencesUtils.setValue(RuntimeEnvironment.getApplication(), "host",
                "http://api.example/applist.php?a=hot");
        ResponseBean answer = requestAppList();
        assertEquals(102, answer.getStausCode());
        assertEquals(null, answer.getData());

        PreferencesUtils.setValue(RuntimeEnvironment.getApplication(), "host", "http://api.example/applist.php");
        // With the server down, both the list request and the host lookup give 102; the finally
        // block restarts the server so later tests find it running.
        ApiServer.stop();
        try {
            assertEquals(102, requestAppList().getStausCode());
            // The host lookup answers under what 0, and the list request under what 1.
            assertEquals(102, answer(0, handler -> NetRequestService.requestHostAddress(handler, 0)).getStausCode());
        } finally {
            ApiServer.start();
        }
    }

    @Test
    public void downloadCountsAreBandedAndOtherStatusesRejected() throws Exception {
        // Each row gives the down_cnt sent and the label expected. Counts from 1000 up move to
        // larger labels, a non-numeric count gets the same label as 999, and an empty count stays
        // empty.
        String[][] bands = { { "999", ">1000次" }, { "1000", ">5000次" }, { "7200", ">1.7万" },
                { "10000", ">5万" }, { "50000", ">10万" }, { "100000", ">20万" }, { "many", ">1000次" },
                { "", "" } };
        JSONArray apps = new JSONArray();
        for (String[] band : bands) {
            apps.put(new JSONObject().put("down_cnt", band[0]));
        }
        JSONObject list = new JSONObject().put("status", "100")
                .put("data", new JSONObject().put("app_infos", apps));
        ArrayList<AppBean> parsed = JsonParseService.parseAppListJsonObject(list);
        for (int i = 0; i < bands.length; i++) {
            // The count sent is the assertion message, so a failure names its row.
            assertEquals(bands[i][0], bands[i][1], parsed.get(i).getDownloadNum());
        }

        try {
            // put changes list in place; any status other than 100 throws ResponseErrorException
            // with the status as its message.
            JsonParseService.parseAppListJsonObject(list.put("status", "101"));
            fail("status 101 was taken as success");
        } catch (ResponseErrorException e) {
            assertEquals("101", e.getMessage());
        }
    }

    private static ResponseBean requestAppList() throws InterruptedException {
        // The list answer comes under what 1.
        return answer(1, handler -> NetRequestService.requestAppListInfo(handler, "1", 1));
    }

    /** The answer that the request sends to its handler under the code what. */
    private static ResponseBean answer(int what, Consumer<Handler> request) throws InterruptedException {
        // handleMessage fills this list when waitFor idles the main looper; only the first answer
        // is returned.
        final List<ResponseBean> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // An answer under any other what fails the test from inside the handler.
                assertEquals(what, msg.what);
                answers.add((ResponseBean) msg.obj);
            }
        };
        request.accept(handler);
        Support.waitFor("answer", () -> !answers.isEmpty());
        return answers.get(0);
    }
}
