/*
 * Shared helpers for the tests. startMain sets the language and graph-mode system properties and
 * builds MainActivity through its whole setup. waitFor pumps the main looper while polling a
 * condition. mark and reports cut the ApiServer log so a test sees only the lines logged after its
 * mark; because the log lasts across tests, the mark must be taken before the action being
 * checked.
 */
package me.privilin.helpcenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

/** What the tests share: the device's properties, the stand-in server's log, waiting. */
final class Support {

    static MainActivity startMain(String language, String graphMode) {
        ShadowSystemProperties.override("ro.droid4x.language", language);
        ShadowSystemProperties.override("droid4x.vbox_graph_mode", graphMode);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Fails after about 20 s; the looper is idled before each check so that answers posted to
        // it get handled.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The statistics lines of the type that reached the server after the first mark lines of its log. */
    static List<String[]> reports(int mark, int type) {
        List<String> log = ApiServer.log();
        List<String[]> reports = new ArrayList<>();
        // Math.min keeps subList valid if the log is shorter than the mark, and the -1 limit keeps
        // trailing empty fields, such as a failed load's empty ids.
        for (String line : log.subList(Math.min(mark, log.size()), log.size())) {
            if (line.startsWith(type + "\t")) {
                reports.add(line.split("\t", -1));
            }
        }
        return reports;
    }

    static int mark() {
        return ApiServer.log().size();
    }
}
