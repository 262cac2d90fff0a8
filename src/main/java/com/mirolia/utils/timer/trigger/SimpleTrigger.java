/*
 * Supplies the fixed Date that ScheduledManager hands to Timer.schedule for a single run.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

// 在开始时间执行一次
public class SimpleTrigger extends Trigger {
	private final Date startTime;

	public SimpleTrigger(String name, Date startTime, Job job) {
		super(name, job);
		this.startTime = startTime;
	}

	@Override
	public Date getStartTime() {
		return startTime;
	}
}
