/*
 * Queues statistics uploads onto one background thread and runs them there in arrival order.
 * Callers use sendStartupTask, sendAppDataTask or sendEventTask, which tag a Message with what 1,
 * 2 or 3 and, for 2 and 3, attach the record as obj. StatisticsHandler hands each message back to
 * processMessage on the worker thread, which builds and runs the matching upload task.
 */
package me.privilin.helpcenter.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import me.privilin.helpcenter.InitApplication;
import me.privilin.helpcenter.model.DataLoadRecord;
import me.privilin.helpcenter.model.UserChooseRecord;
import me.privilin.helpcenter.network.UploadDataTask;
import me.privilin.helpcenter.network.UploadStartupTask;
import me.privilin.helpcenter.network.UploadUserChooseTask;
import me.privilin.helpcenter.util.AppLog;

public class StatisticsController {

    private InitApplication app;

    private volatile Looper looper;

    /**
     * Static, so every instance enqueues through the handler built by the most recently
     * constructed controller, and that controller's worker thread processes all messages.
     */
    private static Handler messageHandler;

    private HandlerThread handlerThread;

    public StatisticsController(Context context) {
        this.app = (InitApplication) context.getApplicationContext();

        if (handlerThread == null) {
            this.handlerThread = new HandlerThread("Controller Message Processing Thread");
            this.handlerThread.start();
        }
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread.start();
        }

        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler created next is bound to a running loop.
        this.looper = this.handlerThread.getLooper();
        this.messageHandler = new StatisticsHandler(this, this.looper);
    }

    /**
     * Runs on the worker thread; each task's run() completes before the next message is taken, so
     * one slow upload, retries included, delays all that follow. Any what other than 1 to 3 is
     * only logged.
     */
    final void processMessage(Message msg) {
        AppLog.log("StatisticsController", "Message type:  " + msg.what + ".");
        switch (msg.what) {
            case 1:
                UploadStartupTask startuptask = new UploadStartupTask();
                AppLog.log("StatisticsController", "running task:" + startuptask.getClass().getSimpleName());
                startuptask.run();
                break;
            case 2:
                // An obj that is not a DataLoadRecord throws ClassCastException here, which
                // StatisticsHandler catches and prints.
                DataLoadRecord dataloadrecord = (DataLoadRecord) msg.obj;
                UploadDataTask adt = new UploadDataTask(dataloadrecord);
                AppLog.log("StatisticsController", "running task:" + adt.getClass().getSimpleName());
                adt.run();
                break;
            case 3:
                UserChooseRecord userchooserecord = (UserChooseRecord) msg.obj;
                UploadUserChooseTask uuct = new UploadUserChooseTask(userchooserecord);
                AppLog.log("StatisticsController", "running task:" + uuct.getClass().getSimpleName());
                uuct.run();
                break;
            default:
                AppLog.log("StatisticsController", "no running task");
                break;
        }
    }

    public void sendStartupTask() {
        this.enqueue(Message.obtain(messageHandler,
                1));
    }

    public void enqueue(Message message) {
        messageHandler.sendMessage(message);
    }

    public void sendAppDataTask(DataLoadRecord dataloadrecord) {
        Message msg = Message.obtain(messageHandler,
                2);
        msg.obj = dataloadrecord;
        this.enqueue(msg);
    }

    public void sendEventTask(UserChooseRecord userchooserecord) {
        Message msg = Message.obtain(messageHandler,
                3);
        msg.obj = userchooserecord;
        this.enqueue(msg);
    }

}
