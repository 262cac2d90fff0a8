/*
 * Work a Trigger runs on the Timer thread; it receives the firing trigger.
 */
package com.mirolia.utils.timer.schedule;

import com.mirolia.utils.timer.trigger.Trigger;

public interface Job {
	void execute(Trigger trigger);
}
