/*
 * A TimerTask with a name, which ScheduledManager uses as its map key, and a Job; when the Timer
 * fires it, run passes the trigger itself to the job.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;
import java.util.TimerTask;

public abstract class Trigger extends TimerTask {
	private final String name;
	private final Job job;

	public Trigger(String name, Job job) {
		this.name = name;
		this.job = job;
	}

	public String getName() {
		return name;
	}

	public abstract Date getStartTime();

	@Override
	public void run() {
		job.execute(this);
	}
}
