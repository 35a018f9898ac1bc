/*
 * Reads temperature, ISO and exposure as the next three tokens of a caller-supplied tokenizer and
 * returns them in a new ExifMap. It throws with the raw line when fewer than three tokens are
 * present. Tokens after the third stay in the tokenizer for subclasses.
 */
package com.zalnetor.tprdss.gui.actions.exif;

import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.util.exif.ExifMap;
import com.zalnetor.tprdss.util.exif.ExiftoolParser;
import com.zalnetor.tprdss.util.exif.ExiftoolParserException;

import java.util.StringTokenizer;

/**
 * 20 C	250	15	05:43
 *
 */
public class TempIsoExpTimeParser implements ExiftoolParser {

	@Override
	public ExifMap parse(String line, StringTokenizer tok) throws ExiftoolParserException {

		String temp = null;
		String iso = null;
		String exp = null;
		if (tok.hasMoreElements()) temp = tok.nextToken();
		if (tok.hasMoreElements()) iso = tok.nextToken();
		if (tok.hasMoreElements()) exp = tok.nextToken();
		
		if (temp != null && iso != null && exp != null) {
			// Drops the last two characters, turning "20 C" into "20". Exposure loses a trailing
			// "\n" and then a trailing "\r", so CRLF is removed.
			temp = temp.substring(0, temp.length() - 2);
			if (exp.charAt(exp.length() - 1) == '\n') exp = exp.substring(0, exp.length() - 1);
			if (exp.charAt(exp.length() - 1) == '\r') exp = exp.substring(0, exp.length() - 1);
			ExifMap exifMap = new ExifMap();
			exifMap.put(ExifMap.TEMPERATURE, temp);
			exifMap.put(ExifMap.ISO, iso);
			exifMap.put(ExifMap.EXPOSURE_TIME, exp);
			return exifMap;
		}
		else
			throw new ExiftoolParserException(Messages.getString("TempIsoExpTimeParser.ErrorExtractingISONotEnough") + " Extracted: " + line);
	}
}
