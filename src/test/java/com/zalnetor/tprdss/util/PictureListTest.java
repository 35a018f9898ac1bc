/*
 * Checks PictureList grouping and dark matching with margins of 2 degrees and 10 %, using lines of
 * the form temperature, ISO, exposure and path written to temporary files.
 */
package com.zalnetor.tprdss.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PictureListTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call writes its own file, so one test can build several lists.
	 */
	private PictureList list(String text) throws IOException {
		File file = tmp.newFile();
		FileUtils.writeStringToFile(file, text, "UTF-8");
		return new PictureList(file.getPath());
	}

	/** Margins of 2 degrees and 10 %: 22 degrees and 396 s still join a group at 20 degrees and 360 s. */
	@Test
	public void groupsPicturesOfEqualIsoWithinTheMargins() throws IOException {
		// Five pictures give four groups: a with the picture at both edges (22 = 20 + 2 and 396 =
		// 360 × 1.1); 22.5 is too warm, 397 s is too long, and ISO 1600 differs.
		List<PictureList.PictureGroup> groups = list("20 800 360 /l/a.cr2\n22 800 396 /l/at both edges.cr2\n"
				+ "22.5 800 360 /l/too warm.cr2\n20 800 397 /l/too long.cr2\n20 1600 360 /l/other iso.cr2\n")
				.getGroups(2, 10);
		assertEquals(4, groups.size());
		assertEquals(Arrays.asList("/l/a.cr2", "/l/at both edges.cr2"), groups.get(0).getPaths());
		// The second group is the too-warm picture, so groups follow the order of the file.
		assertEquals(Arrays.asList("/l/too warm.cr2"), groups.get(1).getPaths());
	}

	/** The exposure margin is 360 / 1.1 = 327.27 s below and 360 * 1.1 = 396 s above. */
	@Test
	public void matchesDarksOfEqualIsoWithinTheMargins() throws IOException {
		// 18 °C and 327.28 s sit just inside the lower margins; 17.9 °C, 22.1 °C, 327.2 s, 396.1 s
		// and ISO 400 each fall outside.
		PictureList.PictureGroup darks = list("18 800 327.28 /d/low edges.cr2\n22 800 396 /d/high edges.cr2\n"
				+ "17.9 800 360 /d/cold.cr2\n22.1 800 360 /d/warm.cr2\n20 800 327.2 /d/short.cr2\n"
				+ "20 800 396.1 /d/long.cr2\n20 400 360 /d/other iso.cr2\n")
				.getMatchingDarks(20, 800, 360, 2, 10);
		assertEquals(Arrays.asList("/d/low edges.cr2", "/d/high edges.cr2"), darks.getPaths());
	}
}
