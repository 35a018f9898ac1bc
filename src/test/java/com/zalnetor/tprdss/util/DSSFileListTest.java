/*
 * Reads a DSS file list containing an offset line, two groups out of numerical order, a blank line
 * and a #WS line. It adds one group and checks that every input line is kept, with the new group
 * appended at the end.
 */
package com.zalnetor.tprdss.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DSSFileListTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsEveryLineAndNumbersNewGroupsAfterTheHighest() throws IOException {
		// The highest existing group is 7, not the last one, 3, so the new group must become
		// #GROUPID#8, its lights before its darks.
		String in = "DSS file list\r\nCHECKED\tTYPE\tFILE\r\n1\toffset\t/b/bias 1.cr2\r\n"
				+ "#GROUPID#7\r\n1\tlight\t/l/x.cr2\r\n#GROUPID#3\r\n0\tdark\t/d/y.cr2\r\n\r\n"
				+ "#WS#Software\\DeepSkyStacker|Mode=0\r\n";
		File file = tmp.newFile();
		FileUtils.writeStringToFile(file, in, "UTF-8");
		DSSFileList list = new DSSFileList(file.getPath());
		DSSFileList.DSSGroup group = list.createGroup(20, 800, 360);
		group.addLightPaths(Arrays.asList("/l/new.cr2"));
		group.addDarkPaths(Arrays.asList("/d/new.cr2"));
		list.addGroup(group);
		assertEquals(in + "#GROUPID#8\r\n1\tlight\t/l/new.cr2\r\n1\tdark\t/d/new.cr2\r\n", list.toString());
	}
}
