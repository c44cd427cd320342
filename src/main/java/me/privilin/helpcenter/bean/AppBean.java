package me.privilin.helpcenter.model;

import java.io.Serializable;

/**
 * Plain data holder. Every string starts empty rather than null, so readers need no null check
 * unless a setter was given null.
 */
public class AppInfo implements Serializable {

	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String description = "";
	private String title = "";
	private String version = "";
	private String size = "";
	private String downloadUrl = "";
	/**
	 * AppAdapter passes appName to image loading and displays title.
	 */
	private String appName = "";
	private String author = "";
	private String updateTime = "";
	private String packageName = "";
	private String iconUrl = "";
	/**
	 * Has a setter but no getter here.
	 */
	private String tags = "";
	private String remark = "";

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIconUrl(String url) {
		this.iconUrl = url;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String mPackageName) {
		this.packageName = mPackageName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSize() {
		return this.size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
