/*
 * Wraps an untyped result with an int status; unlike the other beans it is not Serializable, so it
 * cannot travel in an intent extra.
 */
package me.privilin.helpcenter.bean;

/**
 * Pairs any response data with its status code. data may be null, and stausCode defaults to 0.
 */
public class ResponseBean {

	private Object data;
	private int stausCode;

	public int getStausCode() {
		return this.stausCode;
	}

	public void setStausCode(int stausCode) {
		this.stausCode = stausCode;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}
}
