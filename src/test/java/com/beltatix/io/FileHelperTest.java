/*
 * Checks FileHelper's private-file round trip, filename cleaning and whole-asset reading on the
 * Robolectric application context.
 */
package com.beltatix.io;

import static org.junit.Assert.*;
import android.content.Context;
import java.io.IOException;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
	Context c = RuntimeEnvironment.getApplication();

	@Test
	public void privateFilesAndNames() throws IOException {
		// Spaces, slashes and non-ASCII characters become underscores, while letters, digits, dots
		// and dashes stay.
		assertEquals("a_b_c.T-1_", FileHelper.getValidFilename("a b/c.T-1\u00fc"));
		FileHelper.writePrivateFile(c, "a.txt", "x\ny");
		assertTrue(FileHelper.privatefileExists(c, "a.txt"));
		assertEquals("x\ny", FileHelper.readPrivateFile(c, "a.txt"));
		assertEquals("a.txt", FileHelper.getPrivateFiles(c)[0].getName());
		assertTrue(FileHelper.deletePrivateFile(c, "a.txt"));
		// Reading a deleted file throws IOException rather than returning empty.
		assertThrows(IOException.class, () -> FileHelper.readPrivateFile(c, "a.txt"));
	}

	@Test
	public void readsWholeAsset() throws IOException {
		String s = FileHelper.readAssetFile(c, "fonts/prototype.ttf");
		// Compared with the raw file decoded the same way, so the whole asset must come back, line
		// breaks included.
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/fonts/prototype.ttf"))), s);
		assertThrows(IOException.class, () -> FileHelper.readAssetFile(c, "none.txt"));
	}
}
