/*
 * A lazily created singleton that runs every trigger on one shared Timer and keeps each scheduled
 * trigger by name, so it can be cancelled by name later.
 */
package com.mirolia.utils.timer.schedule;

import com.mirolia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

// 按名字管理触发器：同名的新触发器替换旧的
public class ScheduledManager {
	private static ScheduledManager instance = null;
	/**
	 * A daemon thread, so pending triggers do not keep the JVM alive.
	 */
	private final Timer timer = new Timer("ScheduledManager", true);
	private final Map<String, Trigger> triggers = new HashMap<String, Trigger>();

	public static synchronized ScheduledManager getInstance() {
		if (instance == null) {
			instance = new ScheduledManager();
		}
		return instance;
	}

	public synchronized void schedule(Trigger trigger) {
		cancel(trigger.getName());
		triggers.put(trigger.getName(), trigger);
		// Timer.schedule throws if this trigger object was ever scheduled or cancelled before, so
		// rescheduling needs a new Trigger; a start time already past runs at once.
		timer.schedule(trigger, trigger.getStartTime());
	}

	public synchronized void cancel(String name) {
		Trigger trigger = triggers.remove(name);
		if (trigger != null) {
			trigger.cancel();
		}
	}
}
