/*
 * Reports one event to the bcore stats module, attaching the platform's current stats data. Only
 * ERROR events get a changed name; for example, eventId "pay" becomes "Error:pay".
 */
package com.mellerel.framework.util;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.bcore.module.stat.StatsInternal;

/**
 * 渠道SDK的统计上报, 错误事件名前加 "Error:"
 */
public class MelleRelStatLog {

	public enum StatType {
		ERROR
	}

	public static void log(StatType type, String eventId, String desc, String extra) {
		String event = type == StatType.ERROR ? "Error:" + eventId : eventId;
		StatsInternal.getInstance().report(event, desc, extra, PlatformData.getInstance().getStatsData());
	}
}
