/*
 * Checks that DirectoryScanner, given a plain file rather than a folder, still returns true and
 * passes nothing to its callback.
 */
package com.zalnetor.tprdss.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryScannerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aPathThatListsNothingIsSkippedInsteadOfEndingTheScan() throws Exception {
		File file = tmp.newFile("a.cr2");
		List<File> seen = new ArrayList<File>();
		// A plain file lists no entries, yet recurse must report success and the callback must
		// never run.
		assertTrue(new DirectoryScanner(f -> seen.add(f)).recurse(file));
		assertEquals(0, seen.size());
	}
}
