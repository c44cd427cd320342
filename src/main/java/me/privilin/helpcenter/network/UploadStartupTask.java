/*
 * Sends stored startup records of type 14 plus a fresh pending record in one post, one CRLF-ended
 * line each. buildPostData fills the pending record and records the last stored id, which onResult
 * needs, so buildPostData must run first.
 */
package me.privilin.helpcenter.network;

import java.util.List;

import org.json.JSONObject;

import me.privilin.helpcenter.dao.StartupDao;
import me.privilin.helpcenter.model.StartupRecord;
import me.privilin.helpcenter.util.AppLog;

/**
 * Each line holds only type, device info and device id. Success deletes the sent rows; failure stores
 * the pending record for retry.
 */
public class UploadStartupTask extends NetTask {

	private StartupRecord pendingRecord;
	private StartupDao recordStore = StartupDao.getInstance(application);
	/**
	 * Stays -1 when no stored row of type 14 exists, and then a success deletes nothing.
	 */
	private int lastId = -1;

	public UploadStartupTask() {
		super();
		pendingRecord = new StartupRecord();
	}

	@Override
	protected void onResult(int code, JSONObject res) {
		if (code == 200) {
			if (lastId != -1) {
				recordStore.deleteBefore(lastId);
			}
			AppLog.log(application, "UploadStartupTask", "updata success");
		} else {
			// The pending record has its metadata and type only once buildPostData has run.
			recordStore.insert(pendingRecord);
			AppLog.log(application, "UploadStartupTask", "updata fail");
		}
	}

	@Override
	protected String buildPostData() {
		StringBuilder dataBuf = new StringBuilder();

		String metadata = getDeviceInfo();
		String did = getDeviceId();
		pendingRecord.setMetadata(metadata);
		pendingRecord.setType(14);
		List<StartupRecord> records = recordStore.queryByType(14);
		for (StartupRecord record : records) {
			dataBuf.append(record.getType()).append("\t")
					.append(record.getMetadata()).append("\t").append(did)
					.append("\r\n");
			// The device id sent is the current one, not one saved with the row.
			lastId = record.getId();
		}

		dataBuf.append(pendingRecord.getType()).append("\t")
				.append(pendingRecord.getMetadata()).append("\t").append(did)
				.append("\r\n");

		return dataBuf.toString();
	}
}
