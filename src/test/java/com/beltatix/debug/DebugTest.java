/*
 * Checks that Debug writes to the log only while IS_ENABLED is set, at info, error and warn levels
 * in call order.
 */
package com.beltatix.debug;

import static org.junit.Assert.*;
import android.util.Log;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
	@Test
	public void logsOnlyWhenEnabled() {
		for (boolean on : new boolean[] {false, true}) {
			Debug.IS_ENABLED = on;
			Debug.log("T", "i");
			Debug.error("T", "e");
			Debug.warn("T", "w");
		}
		// Resets the static flag so later tests start with logging off.
		Debug.IS_ENABLED = false;
		String got = "";
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("T"))
			got += l.type + l.msg;
		assertEquals(Log.INFO + "i" + Log.ERROR + "e" + Log.WARN + "w", got);
	}
}
