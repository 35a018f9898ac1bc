package com.zalnetor.tprdss.util.exif;

import java.util.StringTokenizer;

/**
 * 
 * Parses exiftool output into a hash map for easy access.
 *
 */
public interface ExiftoolParser {
    /**
     * Parse exiftool output into a hash map for easy access.
     * @param rawOutput Raw exiftool output.
     * @param lines Tab-separated tokens of the raw output.
     * @return Map with resulting data.
     * @throws ExiftoolParserException Parsing error.
     */
    public ExifMap parse(String rawOutput, StringTokenizer lines) throws ExiftoolParserException;
}
