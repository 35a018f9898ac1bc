/*
 * Adds a date-taken value to the temperature, ISO and exposure parse. The parent takes the first
 * three tokens from the shared tokenizer. The fourth token, holding a space-separated date and
 * time, is then normalised and stored in the same map.
 */
package com.zalnetor.tprdss.gui.actions.exif;

import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.util.exif.ExifMap;
import com.zalnetor.tprdss.util.exif.ExiftoolParserException;

import java.util.StringTokenizer;

public class TempIsoExpDateTakenTimeParser extends TempIsoExpTimeParser {

	@Override
	public ExifMap parse(String line, StringTokenizer tok)
			throws ExiftoolParserException {
		ExifMap exifMap = super.parse(line, tok);
		String date = null;
		String time = null;
		if (tok.hasMoreElements()) {
			date = tok.nextToken();
			StringTokenizer dateTok = new StringTokenizer(date, " ");
			if (dateTok.hasMoreElements()) date = dateTok.nextToken();
			if (dateTok.hasMoreElements()) time = dateTok.nextToken();
		}
		
		// Colons become dashes and a trailing CRLF is stripped, so "2011:02:06" and "05:13:01\r\n"
		// give "2011-02-06_05-13-01". A missing date or time throws with the raw line.
		if (date != null && time != null) {
			date = date.replace(":", "-");
			time = time.replace(":", "-");
			if (time.charAt(time.length() - 1) == '\n') time = time.substring(0, time.length() - 1);
			if (time.charAt(time.length() - 1) == '\r') time = time.substring(0, time.length() - 1);
			exifMap.put(ExifMap.DATE_TAKEN, date + "_" + time);
			return exifMap;
		}
		else
			throw new ExiftoolParserException(Messages.getString("TempIsoExpTimeParser.ErrorExtractingISONotEnough") + " Extracted: " + line);
	}
}
