/*
 * Checks that MD5.getMD5Hash returns the lowercase hex digest, using the well-known MD5 test value
 * for "abc".
 */
package com.beltatix.security;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MD5Test {
	@Test
	public void hexDigest() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5Hash("abc"));
	}
}
