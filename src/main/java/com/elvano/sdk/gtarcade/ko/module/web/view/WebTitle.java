/*
 * Holds a web page's title bar settings, with the buttons mapped to the JSON keys left_button and
 * right_button. The url is transient, so serialization skips it; it comes from the constructor or
 * setUrl. leftButton starts as a new LeftButton while rightButton starts as null.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import com.elvano.android.framework.json.annotation.JSONField;

public class WebTitle {
	private String title;
	@JSONField(name = "left_button")
	private LeftButton leftButton = new LeftButton();
	@JSONField(name = "right_button")
	private RightButton rightButton;
	private transient String url;
	
	public WebTitle() {
	}
	
	public WebTitle(String url) {
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public LeftButton getLeftButton() {
		return leftButton;
	}
	public void setLeftButton(LeftButton leftButton) {
		this.leftButton = leftButton;
	}
	public RightButton getRightButton() {
		return rightButton;
	}
	public void setRightButton(RightButton rightButton) {
		this.rightButton = rightButton;
	}
	
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two WebTitle objects are equal when their urls are equal, ignoring title and buttons;
		// any other type falls back to Object's identity check.
		boolean result = false;
		if(o instanceof WebTitle) {
			WebTitle object = (WebTitle) o;
			result = url.equals(object.url);
		} else {
			result = super.equals(o);
		}
		return result;
	}
}
