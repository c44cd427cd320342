/*
 * Bridges messages arriving on the controller's looper thread back into
 * StatisticsController.processMessage.
 */
package me.privilin.helpcenter.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StatisticsHandler extends Handler {
    final StatisticsController controller;

    StatisticsHandler(StatisticsController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Catching every Exception keeps a failed task from propagating out of the looper and
        // ending the worker thread.
        try {
            controller.processMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
