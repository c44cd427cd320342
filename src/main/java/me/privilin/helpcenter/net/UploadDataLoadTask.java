/*
 * Uploads a load-result record (type 15) together with every earlier type-15 record left in
 * StatisticsDataLoadDao from failed attempts. getPutData() builds the body and remembers the last
 * stored row's id; onHttpResponseComplete then passes that id to deleteOldMsgPush on HTTP 200, or
 * stores the current record for the next upload otherwise.
 */
package me.privilin.helpcenter.net;

import java.util.List;

import me.privilin.helpcenter.bean.DataLoadBean;
import me.privilin.helpcenter.dao.StatisticsDataLoadDao;
import me.privilin.helpcenter.utils.LogUtils;

import org.json.JSONObject;

public class UploadDataLoadTask extends NetTask {
    private static final String TAG = "UploadDataLoadTask";
    private DataLoadBean mDataLoadBean;
    private static final int DATALOAD = 15;
    /**
     * Set only by getPutData(); stays -1 when no stored rows were read, so nothing is deleted.
     */
    private int id=-1;
    private StatisticsDataLoadDao mDataLoadDao;

    public UploadDataLoadTask(DataLoadBean pDataLoadBean) {
        super();
        mDataLoadDao=StatisticsDataLoadDao.getInstance(application);
        mDataLoadBean = pDataLoadBean;
    }

    @Override
    protected void onHttpResponseComplete(int statusCode, JSONObject responseData) {
        if (statusCode == SUCCESS_STATUS) {
            if(id!=-1)mDataLoadDao.deleteOldMsgPush(id);
            LogUtils.log2file(application, TAG, "updata success");
        }else {
            // Any non-200 outcome, including the -1 sent after five timeouts, keeps this record
            // for a later upload.
            mDataLoadDao.insertData(mDataLoadBean);
            LogUtils.log2file(application, TAG, "updata fail");
        }
    }

    @Override
    protected String getPutData() {
        String metaData = getCommonParameters();
        String ldid = getDid();
        mDataLoadBean.setMetaData(metaData);
        mDataLoadBean.setType(DATALOAD);
        List<DataLoadBean> userTemList = mDataLoadDao.getDatas(DATALOAD);
        StringBuilder userTem = new StringBuilder();
        for (DataLoadBean userTemBean:userTemList) {
            // One line per record: type, metadata, load result, app ids, package names and device
            // id, tab-separated and ended by CRLF.
            userTem.append(userTemBean.getType()).append("\t").append(userTemBean.getMetaData()).append("\t")
                    .append(userTemBean.getIsLoadSuccess()).append("\t")
                    .append(userTemBean.getAppIds()).append("\t")
                    .append(userTemBean.getPackageNames()).append("\t")
            .append(ldid).append("\r\n");
            id=userTemBean.getId();
        }
        userTem.append(mDataLoadBean.getType()).append("\t").append(mDataLoadBean.getMetaData()).append("\t").append(mDataLoadBean.getIsLoadSuccess())
        .append("\t").append(mDataLoadBean.getAppIds()).append("\t").append(mDataLoadBean.getPackageNames()).append("\t").append(ldid).append("\r\n");
        return userTem.toString();
    }
}
