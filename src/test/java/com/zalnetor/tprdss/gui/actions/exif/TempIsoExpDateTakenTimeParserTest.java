/*
 * Checks that a tab-separated line ending in CRLF yields the date "2011-02-06_05-13-01", unchanged
 * exposure and ISO, and a temperature without its " C" suffix. The values are read back through
 * the keys date, exp, iso and temp.
 */
package com.zalnetor.tprdss.gui.actions.exif;

import com.zalnetor.tprdss.util.exif.ExifMap;
import com.zalnetor.tprdss.util.exif.ExiftoolParserException;

import java.util.StringTokenizer;

import org.junit.Assert;
import org.junit.Test;

public class TempIsoExpDateTakenTimeParserTest extends Assert {

	@Test
	public void parse() {
		TempIsoExpDateTakenTimeParser p = new TempIsoExpDateTakenTimeParser();
		String line = "20 C\t800\t360\t2011:02:06 05:13:01\r\n"; 
		try {
			ExifMap map = p.parse(line, new StringTokenizer(line, "\t"));
			String value = map.get("date");
			assertEquals("2011-02-06_05-13-01", value);
			value = map.get("exp");
			assertEquals("360", value);
			value = map.get("iso");
			assertEquals("800", value);
			value = map.get("temp");
			assertEquals("20", value);			
		} catch (ExiftoolParserException e) {
			fail(e.getMessage());
		}
	}

}
