package me.privilin.helpcenter.model;

/**
 * Pairs any object with a list position. data may be null, and position defaults to 0.
 */
public class ItemHolder {

	private Object data;
	private int position;

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}
}
