/*
 * Carries one data-load record between the statistics code and its table: metadata text, an int
 * type, a text load result, and the app ids and package names as single strings.
 */
package me.privilin.helpcenter.bean;

import java.io.Serializable;

/**
 * One row of dataload_table. StatisticsDataLoadDao maps each field to the column of the same name
 * in lower case. Unlike AppBean, the strings default to null.
 */
public class DataLoadBean implements Serializable {
	/**
	 * Read back from the table. insert never writes it.
	 */
	private int id;
	private String metadata;
	private int type;
	/**
	 * Kept as text to match the isloadsuccess column.
	 */
	private String isLoadSuccess;
	/**
	 * Each holds one string as given, and this class neither splits nor joins lists.
	 */
	private String appIds;
	private String packageNames;

	/**
	 * The accessors say MetaData while the field is metadata, so callers must use these names.
	 */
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

	public void setIsLoadSuccess(String isLoadSuccess) {
		this.isLoadSuccess = isLoadSuccess;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIsLoadSuccess() {
		return isLoadSuccess;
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
