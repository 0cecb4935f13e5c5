/*
 * A plain holder for one stored event: five text fields that start empty, and a creation time in
 * milliseconds taken when the object is built. When DataHandler reads rows back, it overwrites
 * time with the stored value.
 */
package com.elvano.analysis.internal;

/**
 * 一条待上报的事件数据
 */
public class InternalInfo {
	private String eventId = "";
	private String eventLabel = "";
	private String description = "";
	private String stack = "";
	private String extra = "";
	/** 事件产生时间(毫秒) */
	private long time = System.currentTimeMillis();

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventLabel() {
		return eventLabel;
	}

	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
