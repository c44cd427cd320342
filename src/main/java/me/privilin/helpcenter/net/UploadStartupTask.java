/*
 * Uploads a startup record (type 14) along with earlier type-14 records kept in
 * StatisticsStartupDao, in the same save-on-failure, delete-on-200 cycle as the other upload
 * tasks.
 */
package me.privilin.helpcenter.net;

import java.util.List;

import me.privilin.helpcenter.bean.StartupBean;
import me.privilin.helpcenter.dao.StatisticsStartupDao;
import me.privilin.helpcenter.utils.LogUtils;

import org.json.JSONObject;

public class UploadStartupTask extends NetTask {
	private static final String TAG = "UploadStartupTask";
	private static final int STARTUP=14;
	/**
	 * Id of the last stored row put in the body, used on success; -1 means none were read.
	 */
	private int id=-1;
	private StatisticsStartupDao mStartupDao;
	private StartupBean mStartupBean;
	public UploadStartupTask() {
		super();
		mStartupDao=StatisticsStartupDao.getInstance(application);
		mStartupBean=new StartupBean();
	}

	@Override
	protected void onHttpResponseComplete(int statusCode,JSONObject responseData) {
		  if (statusCode == SUCCESS_STATUS) {
			  if(id!=-1)mStartupDao.deleteOldMsgPush(id);
				LogUtils.log2file(application, TAG, "updata success");
	        }else{
	        	// Stores the record built in getPutData(), metadata and type included, so it is
	        	// sent again with the next upload.
	        	mStartupDao.insertData(mStartupBean);
	        	LogUtils.log2file(application, TAG, "updata fail");
	        }
	}

	@Override
	protected String getPutData() {
		String metaData = getCommonParameters();
		String ldid = getDid();
		mStartupBean.setMetaData(metaData);
		mStartupBean.setType(STARTUP);
		List<StartupBean> userTemList = mStartupDao.getDatas(STARTUP);
		StringBuilder userTem = new StringBuilder();
		for (StartupBean userTemBean:userTemList) {
			// Startup lines carry only type, metadata and device id, e.g.
			// "14\t<metadata>\t<did>\r\n".
			userTem.append(userTemBean.getType()).append("\t").append(userTemBean.getMetaData()).append("\t").append(ldid).append("\r\n");
			id=userTemBean.getId();
		}
		userTem.append(mStartupBean.getType()).append("\t").append(mStartupBean.getMetaData()).append("\t").append(ldid).append("\r\n");
		return userTem.toString();
	}
}
