/*
 * String-to-string map in which an ExiftoolParser returns exiftool values, with constant keys for
 * temperature, ISO, exposure time and date taken.
 */
package com.zalnetor.tprdss.util.exif;

import java.util.HashMap;

public class ExifMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public static final String TEMPERATURE = "temp";
    public static final String ISO = "iso";
    public static final String EXPOSURE_TIME = "exp";
    public static final String DATE_TAKEN = "date";

}
