/*
 * Uploads user-choice records of type 16: every stored row plus the pending one, each as type,
 * device info, choice, app ids, package names and device id joined by tabs and ended by CRLF.
 * buildPostData sets the pending record's fields and keeps the last stored row's id. onResult
 * deletes rows up to that id on code 200, and otherwise saves the pending record for the next
 * attempt.
 */
package me.privilin.helpcenter.network;

import java.util.List;

import org.json.JSONObject;

import me.privilin.helpcenter.dao.UserChooseDao;
import me.privilin.helpcenter.model.UserChooseRecord;
import me.privilin.helpcenter.util.AppLog;

public class UploadUserChooseTask extends NetTask {

	private UserChooseRecord pendingRecord;
	private UserChooseDao recordStore = UserChooseDao.getInstance(application);
	/**
	 * Written by buildPostData and read by onResult; -1 skips deletion.
	 */
	private int lastId = -1;

	public UploadUserChooseTask(UserChooseRecord userChooseRecord) {
		this.pendingRecord = userChooseRecord;
	}

	@Override
	protected void onResult(int code, JSONObject res) {
		if (code == 200) {
			if (lastId != -1) {
				recordStore.deleteBefore(lastId);
			}
			AppLog.log(application, "UploadUserChooseTask", "updata success");
		} else {
			recordStore.insert(pendingRecord);
			AppLog.log(application, "UploadUserChooseTask", "updata fail");
		}
	}

	@Override
	protected String buildPostData() {
		StringBuilder dataBuf = new StringBuilder();

		String metadata = getDeviceInfo();
		String did = getDeviceId();

		pendingRecord.setMetadata(metadata);
		// The type is set before the query, so a record saved on failure matches queryByType(16)
		// next time.
		pendingRecord.setType(16);

		List<UserChooseRecord> records = recordStore.queryByType(16);

		for (UserChooseRecord record : records) {
			dataBuf.append(record.getType()).append("\t")
					.append(record.getMetadata()).append("\t")
					.append(record.getUserChoose()).append("\t")
					.append(record.getAppIds()).append("\t")
					.append(record.getPackageNames()).append("\t").append(did)
					.append("\r\n");
			lastId = record.getId();
		}

		dataBuf.append(pendingRecord.getType()).append("\t")
				.append(pendingRecord.getMetadata()).append("\t")
				.append(pendingRecord.getUserChoose()).append("\t")
				.append(pendingRecord.getAppIds()).append("\t")
				.append(pendingRecord.getPackageNames()).append("\t")
				.append(did).append("\r\n");
		return dataBuf.toString();
	}

}
