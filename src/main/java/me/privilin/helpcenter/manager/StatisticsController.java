/*
 * Takes upload requests from any thread and moves them onto one background HandlerThread. Each
 * request becomes a Message whose what code selects the upload and whose obj carries its bean. On
 * the worker thread, handleMessage builds the matching NetTask and runs it synchronously, so
 * uploads execute one at a time in the order they were sent. The context passed in must have an
 * InitApplication as its application context, or the constructor throws ClassCastException.
 */
package me.privilin.helpcenter.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import me.privilin.helpcenter.InitApplication;
import me.privilin.helpcenter.bean.DataLoadBean;
import me.privilin.helpcenter.bean.UserChooseBean;
import me.privilin.helpcenter.net.NetTask;
import me.privilin.helpcenter.net.UploadDataLoadTask;
import me.privilin.helpcenter.net.UploadStartupTask;
import me.privilin.helpcenter.net.UploadUserChooseTask;
import me.privilin.helpcenter.utils.LogUtils;

public class StatisticsController {

    private static final String TAG = "StatisticsController";

    private InitApplication mApplication;

    private volatile Looper mServiceLooper;

    /**
     * Static, so it is shared by all instances: each new controller replaces it, and every
     * instance's sendMessage posts to the thread of the most recently constructed controller.
     */
    private static Handler mMessageHandler;

    private HandlerThread mHandlerThread;

    public static final int UPLOAD_STARTUP = 1;
    public static final int UPLOAD_DATALOAD = 2;
    public static final int UPLOAD_USERCHOOSE = 3;

    public StatisticsController(Context context) {

        mApplication = (InitApplication) context.getApplicationContext();

        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("Controller Message Processing Thread");
            mHandlerThread.start();
        }
        if (mHandlerThread != null && !mHandlerThread.isAlive()) {
            mHandlerThread.start();
        }
        // getLooper blocks until the started thread has prepared its looper, so the handler below
        // is always bound to a live looper.
        mServiceLooper = mHandlerThread.getLooper();
        mMessageHandler = new Handler(mServiceLooper) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    StatisticsController.this.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void handleMessage(Message msg) throws Exception {
        NetTask task = null;
        LogUtils.log2Console(TAG, "Message type:  " + msg.what + ".");
        switch (msg.what) {
        case UPLOAD_STARTUP:
            task = new UploadStartupTask();
            break;
        case UPLOAD_DATALOAD:
            // The cast relies on doUploadDataLoad putting a DataLoadBean in obj; a message sent
            // through sendMessage with this code and another obj type throws ClassCastException,
            // which is caught above.
            task = new UploadDataLoadTask((DataLoadBean) msg.obj);
            break;
        case UPLOAD_USERCHOOSE:
        	task = new UploadUserChooseTask((UserChooseBean)msg.obj);
        	break;
        // Unknown codes build no task and only log "no running task".
        default:
            break;
        }

        if (task != null) {
            LogUtils.log2Console(TAG, "running task:" + (task.getClass().getSimpleName()));
            task.run();
        } else {
            LogUtils.log2Console(TAG, "no running task");
        }
    }

    public void sendMessage(Message msg) {
        mMessageHandler.sendMessage(msg);
    }

    public void doUploadStartup() {
        // Message.obtain reuses a pooled message and sets its target to the shared handler.
        Message msg = Message.obtain(mMessageHandler, UPLOAD_STARTUP);
        sendMessage(msg);
    }

    public void doUploadDataLoad(DataLoadBean dataLoadBean) {
        Message msg = Message.obtain(mMessageHandler, UPLOAD_DATALOAD);
        msg.obj = dataLoadBean;
        sendMessage(msg);
    }
    
    public void doUploadUserChoose(UserChooseBean userChooseBean) {
    	Message msg = Message.obtain(mMessageHandler, UPLOAD_USERCHOOSE);
    	msg.obj = userChooseBean;
    	sendMessage(msg);
    }
}
