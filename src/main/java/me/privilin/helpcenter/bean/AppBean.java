/*
 * Holds one app's catalog details as strings plus an int flag, for the app list grid and the
 * download data. It is Serializable because a list of these travels as the "applist" intent extra
 * from MainActivity to AppListActivity, as ExitTest reads it. Nothing here validates or converts
 * values, and each getter returns exactly what its setter stored.
 */
package me.privilin.helpcenter.bean;

import java.io.Serializable;

/**
 * Plain data holder. Every string starts empty rather than null, so readers need no null check
 * unless a setter was given null.
 */
public class AppBean implements Serializable {

	/**
	 * Stays 0 until setIs_big_game is called.
	 */
	private int is_big_game;
	private String id = "";
	private String name = "";
	/**
	 * Ranking, download count and size are kept as text, so values pass through in whatever form
	 * they were set, with no parsing.
	 */
	private String ranking = "";
	private String summary = "";
	private String downloadNum = "";
	/**
	 * AppAdapter passes imgUrl to image loading and displays name.
	 */
	private String imgUrl = "";
	private String appSize = "";
	private String downloadUrl = "";
	private String version = "";
	/**
	 * setJiaobiao stores its url argument unchanged and does not check that it is a URL.
	 */
	private String jiaobiao = "";
	/**
	 * Has a setter but no getter here.
	 */
	private String category = "";
	/**
	 * ExitTest expects this value on the third entry of the passed list.
	 */
	private String packageName = "";

	public int getIs_big_game() {
		return this.is_big_game;
	}

	public void setIs_big_game(int is_big_game) {
		this.is_big_game = is_big_game;
	}

	public void setJiaobiao(String url) {
		this.jiaobiao = url;
	}

	public String getJiaobiao() {
		return this.jiaobiao;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRanking() {
		return this.ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDownloadNum() {
		return this.downloadNum;
	}

	public void setDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAppSize() {
		return this.appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
