package com.zalnetor.tprdss.util.exif;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ExifReader {

    /**
     * Retrieve exif data from a file using the exiftool parser provided and
     * return it in the form of a map.
     * @param file File to be parsed.
     * @param attributes Space-separated list of attributes to retrieve. (See exiftool's -S and -t output options.)
     * @param parser Data parser. (Defined by the user.)
     * @return Exif data inside a map for the given parser.
     * @throws IOException Error launching exiftool or reading its output.
     * @throws ExiftoolParserException Parsing error.
     */
    public static ExifMap getExif(File file, String attributes, ExiftoolParser parser) throws IOException,
            ExiftoolParserException {

        // Launch exiftool
        List<String> command = new ArrayList<String>();
        // Relative path, resolved against the working directory of this JVM.
        command.add("script/exiftoolexe.exe");
        // Attributes are split on whitespace; an empty string adds no attribute arguments.
        StringTokenizer attributeTokens = new StringTokenizer(attributes);
        while (attributeTokens.hasMoreTokens()) {
            command.add(attributeTokens.nextToken());
        }
        // Short tag names with tab-separated values, which the parser's tokenizer splits on tabs.
        command.add("-S");
        command.add("-t");
        command.add(file.getAbsolutePath());
        // its warnings and errors are not read: discard them, so that a full pipe does not stop it
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Retrieve its output
        InputStreamReader is = new InputStreamReader(new BufferedInputStream(process.getInputStream()));
        // Store it
        StringBuilder sb = new StringBuilder();
        char[] buff = new char[1024];
        int length;
        try {
            do {
                // Reads until end of stream (-1), which comes once exiftool closes its output.
                length = is.read(buff, 0, buff.length);
                if (length > 0) {
                    sb.append(buff, 0, length);
                }
            } while (length != -1);
        } finally {
            // release its streams
            is.close();
            // Stops exiftool if it is still running after output ended or reading failed.
            process.destroy();
        }
        String output = sb.toString();

        // Parse and return as a map.
        return parser.parse(output, new StringTokenizer(output, "\t"));
    }
}
