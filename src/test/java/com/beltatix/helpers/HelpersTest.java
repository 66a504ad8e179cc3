/*
 * Checks PrefsHelper against the raw preferences file it writes, named after the package plus
 * _settings, and checks MathUtils.getRandomBoolean at its extremes.
 */
package com.beltatix.helpers;

import static org.junit.Assert.*;
import android.content.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	Context c = RuntimeEnvironment.getApplication();
	SharedPreferences sp = c.getSharedPreferences(c.getPackageName() + "_settings", 0);
	PrefsHelper p = new PrefsHelper(c);

	@Test
	public void prefsStoreValues() {
		p.putFloat("f", 1.5f);
		p.putInt("i", 2);
		p.putBoolean("b", true);
		p.putString("s", "v");
		// Incrementing a missing key starts from zero: 0+7+7 gives 9.
		p.incrementInteger("n", 7);
		p.incrementInteger("n", 7);
		assertEquals(1.5f, sp.getFloat("f", 0), 0);
		assertEquals(2, sp.getInt("i", 0));
		assertTrue(sp.getBoolean("b", false));
		assertEquals("v", sp.getString("s", null));
		assertEquals(9, sp.getInt("n", 0));
		p.clearAll();
		assertTrue(sp.getAll().isEmpty());
	}

	@Test
	public void stagedPutsWaitForCommit() {
		// Tmp puts are held back and reach the file only on saveAll.
		p.putIntTmp("i", 3);
		p.putFloatTmp("f", 2f);
		assertFalse(sp.contains("i") || sp.contains("f"));
		p.saveAll();
		assertEquals(3, sp.getInt("i", 0));
		assertEquals(2f, p.getFloat("f", 0), 0);
	}

	@Test
	public void randomBooleanEdges() {
		// The arguments 0 and 101 must give fixed results; 200 repeats make a chance pass
		// unlikely.
		for (int i = 0; i < 200; i++) {
			assertFalse(MathUtils.getRandomBoolean(0));
			assertTrue(MathUtils.getRandomBoolean(101));
		}
	}
}
