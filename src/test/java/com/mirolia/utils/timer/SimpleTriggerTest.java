/*
 * Checks against the real Timer thread, without Robolectric, that a trigger runs once, no earlier
 * than its start time, and that cancelling by name stops one still pending.
 */
package com.mirolia.utils.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SimpleTriggerTest {
	@Test
	public void runsOnceAtStartTimeAndCancelStopsIt() throws InterruptedException {
		// Synchronized because jobs add to the list from the Timer thread.
		final List<Long> runs = Collections.synchronizedList(new ArrayList<Long>());
		long start = System.currentTimeMillis() + 100;
		ScheduledManager.getInstance().schedule(new SimpleTrigger("once", new Date(start), trigger -> runs.add(System.currentTimeMillis())));
		ScheduledManager.getInstance().schedule(new SimpleTrigger("cancelled", new Date(start), trigger -> runs.add(-1L)));
		ScheduledManager.getInstance().cancel("cancelled");
		// 400 ms leaves room past the 100 ms start delay.
		Thread.sleep(400);
		assertEquals(1, runs.size());
		// Timer never fires before the given Date.
		assertTrue(runs.get(0) >= start);
	}
}
