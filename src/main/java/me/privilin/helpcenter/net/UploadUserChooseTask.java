/*
 * Uploads a user-choice record (type 16) together with type-16 records left in
 * StatisticsUserChooseDao; a 200 reply passes the last included row's id to deleteOldMsgPush, and
 * any other status stores the current record to be resent.
 */
package me.privilin.helpcenter.net;

import java.util.List;

import me.privilin.helpcenter.bean.UserChooseBean;
import me.privilin.helpcenter.dao.StatisticsUserChooseDao;
import me.privilin.helpcenter.utils.LogUtils;

import org.json.JSONObject;

public class UploadUserChooseTask extends NetTask {
	private static final String TAG = "UploadUserChooseTask";
	private UserChooseBean mUserChooseBean;
	private static final int USERCHOOSE = 16;
	/**
	 * Written by getPutData() for each stored row, so it ends as the last row's id; -1 skips the
	 * delete.
	 */
	private int id=-1;
	private StatisticsUserChooseDao mUserChooseDao;
	public UploadUserChooseTask(UserChooseBean pUserChooseBean) {
		super();
		mUserChooseDao=StatisticsUserChooseDao.getInstance(application);
		mUserChooseBean = pUserChooseBean;
	}
	@Override
	protected void onHttpResponseComplete(int statusCode,JSONObject responseData) {
		if (statusCode == SUCCESS_STATUS) {
			 if(id!=-1)mUserChooseDao.deleteOldMsgPush(id);
			 LogUtils.log2file(application, TAG, "updata success");
	    }else {
	    	  // Also reached with -1 after five connect timeouts or when the request failed before
	    	  // a status was read.
	    	  mUserChooseDao.insertData(mUserChooseBean);
	    	  LogUtils.log2file(application, TAG, "updata fail");
	    }
	}

	@Override
	protected String getPutData() {
		String metaData = getCommonParameters();
		String ldid = getDid();
		mUserChooseBean.setMetaData(metaData);
		mUserChooseBean.setType(USERCHOOSE);
		List<UserChooseBean> userTemList = mUserChooseDao.getDatas(USERCHOOSE);
		StringBuilder userTem = new StringBuilder();
		// Fields per line: type, metadata, choice, app ids, package names, device id,
		// tab-separated with CRLF; stored rows come before the current one.
		for (UserChooseBean userTemBean:userTemList) {
			userTem.append(userTemBean.getType()).append("\t").append(userTemBean.getMetaData()).append("\t")
			.append(userTemBean.getChoose()).append("\t")
			.append(userTemBean.getAppIds()).append("\t")
			.append(userTemBean.getPackageNames()).append("\t")
			.append(ldid).append("\r\n");
			id=userTemBean.getId();
		}
		userTem.append(mUserChooseBean.getType()).append("\t").append(mUserChooseBean.getMetaData()).append("\t").append(mUserChooseBean.getChoose())
		.append("\t").append(mUserChooseBean.getAppIds()).append("\t").append(mUserChooseBean.getPackageNames()).append("\t").append(ldid).append("\r\n");
		return userTem.toString();
	}
}
