/*
 * Parses a file list into an ordered sequence of lines and rebuilds it with toString, ending every
 * entry with CRLF. Lines starting with the group marker open or reopen a group. Digit-led lines
 * are picture entries added to the current group, and any other line is kept verbatim. A group
 * appears once in the sequence, at its first header, so picture lines under a repeated header
 * merge into it. createGroup numbers new groups above the highest one read, and addGroup appends
 * them at the end.
 */
package com.zalnetor.tprdss.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class DSSFileList {

	private static final String GROUPID_STR = "#GROUPID#";
	
	interface FileListLine {
		String get();
	}
	
	//Flag	Type	Path
	public static class DSSPictureLine implements FileListLine {

		private Integer flag;
		private Type type;
		private String path;
		
		public enum Type {
			offset, flat, light, dark, darkflat
		}
		
		/**
		 * Flag and type come from the first two tokens. The scanning loops then skip whitespace,
		 * flag, whitespace, type and whitespace, so the rest of the line, spaces included, becomes
		 * the path: "1\tlight\t/my pics/a.cr2" keeps "/my pics/a.cr2".
		 */
		DSSPictureLine(String line) {
            StringTokenizer st = new StringTokenizer(line);
            if (st.hasMoreTokens()) {
                String token = st.nextToken();
                flag = Integer.valueOf(token);
            }
            if (st.hasMoreTokens()) {
                String token = st.nextToken();
                type = Type.valueOf(token);
            }

            int i;
            for (i = 0; i<line.length() && Character.isWhitespace(line.charAt(i)); ++i);
            for (; i<line.length() && !Character.isWhitespace(line.charAt(i)); ++i);
            for (; i<line.length() && Character.isWhitespace(line.charAt(i)); ++i);
            for (; i<line.length() && !Character.isWhitespace(line.charAt(i)); ++i);
            for (; i<line.length() && Character.isWhitespace(line.charAt(i)); ++i);
            
			path = line.substring(i);
		}
		
		@Override
		public String get() {
			return flag.toString() + "\t" +
					type.toString()  + "\t" +
					path;
		}

		public Type getType() {
			return type;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
	
	static class OtherLine implements FileListLine {
		
		private String line;
		
		OtherLine(String line) {
			this.line = line;
		}
		
		@Override
		public String get() {
			return line;
		}		
	}
	
	public static class DSSGroup implements FileListLine {
				
		private ArrayList<DSSPictureLine> lines = new ArrayList<DSSPictureLine>();
		private String name;
		private double tpr;
		private int iso;
		private double seconds;
		/**
		 * Shared by all instances, so groups read from any file get iso numbers 0, 1, 2 and so on
		 * in creation order.
		 */
		private static int count = 0;
		
		DSSGroup(String name, double tpr, int iso, double secs) {
			this.name = name;
			this.tpr = tpr;
			this.iso = iso;
			this.seconds = secs;
		}
		
		DSSGroup(String name) {
			this.name = name;
			this.tpr = 0;
			this.iso = count++;
			this.seconds = 0;			
		}

		public void addPictureLine(DSSFileList.DSSPictureLine line) {
			lines.add(line);
		}
		
		@Override
		public String get() {
			StringBuilder b = new StringBuilder();
			b.append(name); b.append("\r\n");
			for (int i = 0; i< lines.size(); ++i) {
				FileListLine line = lines.get(i);
				b.append(line.get());
				if (i < lines.size()-1) b.append("\r\n");
			}
			return b.toString();
		}

		public String getName() {
			return name;
		}

		public double getTpr() {
			return tpr;
		}

		public int getIso() {
			return iso;
		}

		public double getSeconds() {
			return seconds;
		}

		/**
		 * Returns the live list, so setPath on its entries changes what toString later writes.
		 */
		public List<DSSPictureLine> lines() {
			return lines;
		}

		public void addLightPaths(List<String> paths) {
			addPaths(paths, DSSPictureLine.Type.light);			
		}

		public void addDarkPaths(List<String> paths) {
			addPaths(paths, DSSPictureLine.Type.dark);
		}
		
		private void addPaths(List<String> paths, DSSPictureLine.Type type) {
			for (String path : paths) {
				// Builds the text form and parses it, which gives every added light or dark line
				// flag 1.
				DSSPictureLine pl = new DSSPictureLine("1\t" + type.toString() + "\t" + path);
				addPictureLine(pl);
			}			
		}
	}
	
	private ArrayList<FileListLine> lines = new ArrayList<FileListLine>();
	private HashMap<String, DSSGroup> groupMap = new HashMap<String, DSSGroup>();
	private List<DSSGroup> groupList = new ArrayList<DSSGroup>();
	/**
	 * Highest number found after the marker in the headers read. createGroup increments it, so
	 * after #GROUPID#0 and #GROUPID#3 the next group is #GROUPID#4.
	 */
	private int highestGroupNumber = 0;
	
	public DSSFileList(String path) throws IOException {

		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			DSSGroup currentGroup = null;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(GROUPID_STR)) {
					DSSGroup g = groupMap.get(line);
					if (g == null) {
						g = new DSSGroup(line);
						groupList.add(g);
						groupMap.put(line, g);
						lines.add(g);
						
	                    // The text after the marker must be an integer, or Integer.valueOf throws
	                    // NumberFormatException and the read fails.
	                    int groupNumber = Integer.valueOf(line.substring(GROUPID_STR.length()));
	                    if (highestGroupNumber < groupNumber) highestGroupNumber = groupNumber;					
					}
					currentGroup = g;
				}
				else if (!line.isEmpty() && Character.isDigit(line.charAt(0))) {
					// Parsing happens before the group check, so any digit-led line needs a
					// numeric flag and a known type. Outside a group the line is then kept
					// unchanged.
					DSSPictureLine pl = new DSSPictureLine(line);
					if (currentGroup == null) lines.add(new OtherLine(line));
					else currentGroup.addPictureLine(pl);
				}
				else
					lines.add(new OtherLine(line));
			}
		} finally {
			reader.close();
		}
	}

	public DSSGroup createGroup(double tpr, int iso, double seconds) {
		return new DSSGroup(GROUPID_STR + (++highestGroupNumber), tpr, iso, seconds);
	}
	
	public void addGroup(DSSGroup g) {
        lines.add(g);
        groupMap.put(g.getName(), g);
        groupList.add(g);		
	}

	public List<DSSFileList.DSSGroup> groups() {
		return groupList;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (FileListLine line : lines) {
			b.append(line.get());
			b.append("\r\n");
		}
		return b.toString();
	}
}
