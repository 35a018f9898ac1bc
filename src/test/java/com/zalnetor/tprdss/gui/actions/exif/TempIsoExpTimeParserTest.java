package com.zalnetor.tprdss.gui.actions.exif;

import com.zalnetor.tprdss.util.exif.ExiftoolParserException;

import java.util.StringTokenizer;

import org.junit.Test;

public class TempIsoExpTimeParserTest {

	/** exiftool prints only ISO and exposure time for a picture without a camera temperature. */
	@Test(expected = ExiftoolParserException.class)
	public void refusesALineWithAValueMissing() throws ExiftoolParserException {
		// Two tab-separated values where the parser needs three.
		String line = "800\t360\n";
		new TempIsoExpTimeParser().parse(line, new StringTokenizer(line, "\t"));
	}
}
