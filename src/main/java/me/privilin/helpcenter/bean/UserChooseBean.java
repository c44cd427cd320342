/*
 * Carries one user-choice record: metadata, an int type, the choice as text, and the affected app
 * ids and package names as single strings.
 */
package me.privilin.helpcenter.bean;

import java.io.Serializable;

/**
 * One row of userchoose_table, mapped by StatisticsUserChooseDao. Strings default to null, and
 * insert does not write id.
 */
public class UserChooseBean implements Serializable {
	private int id;
	private String metadata;
	private int type;
	/**
	 * Stored as text in the userchoose column.
	 */
	private String userChoose;
	private String appIds;
	private String packageNames;

	public String getMetaData() {
		return metadata;
	}

	public void setMetaData(String metadata) {
		this.metadata = metadata;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * The accessor pair is named setChoose and getChoose, not after the userChoose field, so code
	 * outside the class reaches the field only through these names.
	 */
	public void setChoose(String userChoose) {
		this.userChoose = userChoose;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChoose() {
		return userChoose;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	public String getAppIds() {
		return appIds;
	}

	public void setPackageNames(String packageNames) {
		this.packageNames = packageNames;
	}

	public String getPackageNames() {
		return this.packageNames;
	}

	public int getId() {
		return this.id;
	}
}
