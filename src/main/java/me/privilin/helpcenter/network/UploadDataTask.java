/*
 * Uploads queued data-load records of type 15 together with one pending record, as tab-separated
 * lines ending in CRLF. buildPostData tags the pending record, reads the stored rows and remembers
 * the last row's id. onResult then deletes up to that id on code 200, or stores the pending record
 * so a later upload resends it.
 */
package me.privilin.helpcenter.network;

import java.util.List;

import org.json.JSONObject;

import me.privilin.helpcenter.dao.DataLoadDao;
import me.privilin.helpcenter.model.DataLoadRecord;
import me.privilin.helpcenter.util.AppLog;

public class UploadDataTask extends NetTask {

	private DataLoadRecord pendingRecord;
	private DataLoadDao recordStore = DataLoadDao.getInstance(application);
	/**
	 * -1 means no stored row was sent, so onResult deletes nothing.
	 */
	private int lastId = -1;

	public UploadDataTask(DataLoadRecord record) {
		this.pendingRecord = record;
	}

	@Override
	protected void onResult(int code, JSONObject res) {
		if (code == 200) {
			if (lastId != -1) {
				recordStore.deleteBefore(lastId);
			}
			AppLog.log(application, "UploadDataLoadTask", "updata success");
		} else {
			// Stored rows stay in place, so the next upload sends them again plus this record.
			recordStore.insert(pendingRecord);
			AppLog.log(application, "UploadDataLoadTask", "updata fail");
		}
	}

	@Override
	protected String buildPostData() {
		StringBuilder dataBuf = new StringBuilder();

		String metadata = getDeviceInfo();
		String did = getDeviceId();

		pendingRecord.setMetadata(metadata);
		pendingRecord.setType(15);
		List<DataLoadRecord> records = recordStore.queryByType(15);

		for (DataLoadRecord record : records) {
			dataBuf.append(record.getType()).append("\t")
					.append(record.getMetadata()).append("\t")
					.append(record.getIsLoadSuccess()).append("\t")
					.append(record.getAppIds()).append("\t")
					.append(record.getPackageNames()).append("\t").append(did)
					.append("\r\n");
			// Keeps the id of the last row returned, so rows 3 then 7 leave 7.
			lastId = record.getId();
		}

		dataBuf.append(pendingRecord.getType()).append("\t")
				.append(pendingRecord.getMetadata()).append("\t")
				.append(pendingRecord.getIsLoadSuccess()).append("\t")
				.append(pendingRecord.getAppIds()).append("\t")
				.append(pendingRecord.getPackageNames()).append("\t").append(did)
				.append("\r\n");

		return dataBuf.toString();
	}
}
