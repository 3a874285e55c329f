package com.dalvanix.beans;

/**
 * One row of the side menu.
 */
public class MenuItem {

	private String name;
	private int icon;

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
