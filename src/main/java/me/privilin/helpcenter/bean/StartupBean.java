/*
 * Carries one startup record: a generated id, metadata text and an int type that stays 0 unless
 * set.
 */
package me.privilin.helpcenter.bean;

import java.io.Serializable;

/**
 * One row of startup_table. insert writes only metadata and type, and the id comes from the table.
 */
public class StartupBean implements Serializable {
	/**
	 * Meaningful only once a row is read back; a new bean keeps 0.
	 */
	private int id;
	private String metadata;
	private int type;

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

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
