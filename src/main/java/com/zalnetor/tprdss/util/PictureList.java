package com.zalnetor.tprdss.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A picture list read from a file, one picture per line.
 */
public class PictureList {
	/**
	 * Groups pictures that share an ISO value and fall within a TPR and seconds tolerance of the
	 * group's centers. The centers come from the first picture that created the group.
	 */
	public static class PictureGroup {
		private double tpr, seconds, tprPM, secondsPercent;
		private int iso;
		private List<PictureLine> picLines = new ArrayList<PictureLine>();
		
		/**
		 * Create a new picture group.
		 * 
		 * @param tpr	TPR center
		 * @param iso	ISO value
		 * @param seconds	Group's seconds center.
		 * @param tprPM	The plus-minus value in which pictures  get selected
		 * 				for this group.
		 * @param secondsPercent	The percentage in between which pictures are
		 * 							get in this group.
		 */
		public PictureGroup(double tpr, int iso, double seconds, double tprPM, double secondsPercent) {
			this.tpr = tpr;
			this.iso = iso;
			this.seconds = seconds;
			this.tprPM = tprPM;
			this.secondsPercent = secondsPercent;
		}
		
		/**
		 * Get group's TPR center.
		 */
		public double getTpr() { return tpr; }
		
		/**
		 * Get group's ISO value.
		 */
		public int getIso() { return iso; }

		/**
		 * Get group's seconds center.
		 */
		public double getSeconds() { return seconds; }
		
		/**
		 * Get group's TPR plus-minus selection value.
		 */
		public double getTprPM() { return tprPM; }
		
		/**
		 * Get group's seconds percent value.
		 */
		public double getSecondsPercent() { return secondsPercent; }

		/**
		 * Get the list of all PictureLine in this group
		 */
		public List<PictureLine> getPictureLines() { return picLines; }
		
		/**
		 * Get a list of all file paths in this group.
		 */
		public List<String> getPaths() {
			List<String> list = new ArrayList<String>();
			for(PictureLine pl : picLines) {
				list.add(pl.getPath());
			}
			return list;
		}

		/**
		 * Add a picture line to this group.
		 */
		public void add(PictureLine pl) { picLines.add(pl); }

		/**
		 * Add a list of picture lines to this group.
		 */
		public void addAll(List<PictureLine> pls) { picLines.addAll(pls); }
		
		/**
		 * No hashCode is defined, so groups are only found by linear search, as in getGroups.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PictureGroup other = (PictureGroup) obj;
			if (iso != other.iso)
				return false;
			// The tolerances used are this group's own, applied to the other group's centers, so
			// the result depends on which side equals is called on.
			if (!matchesPercent(seconds, other.seconds, secondsPercent))
				return false;
			if (!matchesPlusMinus(tpr, other.tpr, tprPM))
				return false;
			return true;
		}
	}
	
	public static class PictureLine {
		private double tpr, seconds;
		private int iso;
		private String path;
		
		/**
		 * Expects whitespace-separated TPR, ISO and seconds followed by the path. Missing numbers
		 * stay 0 and an empty line gives an empty path. A non-numeric token throws
		 * NumberFormatException.
		 */
		PictureLine(String line) {
			StringTokenizer st = new StringTokenizer(line);
			if(st.hasMoreTokens()) {
				String token = st.nextToken();
				tpr = Double.valueOf(token);
			}
			if(st.hasMoreTokens()) {
				String token = st.nextToken();
				iso = Integer.valueOf(token);
			}
			if(st.hasMoreTokens()) {
				String token = st.nextToken();
				seconds = Double.valueOf(token);
			}
			// breaks all tokens and linearly search path.
			int i = 0;

			// Syncronize with text with until at first non-blank
			while(i < line.length() && Character.isWhitespace(line.charAt(i))) ++i;

			// first token
			while(i < line.length() && !Character.isWhitespace(line.charAt(i))) ++i;

			// second token
			while(i < line.length() && Character.isWhitespace(line.charAt(i))) ++i;
			while(i < line.length() && !Character.isWhitespace(line.charAt(i))) ++i;

			// third token
			while(i < line.length() && Character.isWhitespace(line.charAt(i))) ++i;
			while(i < line.length() && !Character.isWhitespace(line.charAt(i))) ++i;

			// Space between third token and path
			while(i < line.length() && Character.isWhitespace(line.charAt(i))) ++i;

			// The rest is the file path
			path = line.substring(i);
		}

		public double getTpr() { return tpr; }
		public int getIso() { return iso; }
		public double getSeconds() { return seconds; }
		public String getPath() { return path; }
	}
	
	private ArrayList<PictureLine> lines = new ArrayList<PictureLine>();
	
	/**
	 * Create a picture list from a file.
	 * 
	 * @param path Path of the picture list file
	 * @throws IOException I/O error
	 */
	public PictureList(String path) throws IOException {
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(path), "UTF-8"));
		try {
			// Every line becomes a picture, including blank ones, so a trailing empty line adds a
			// zero entry with an empty path.
			while ((line = reader.readLine()) != null) {
				PictureLine pl = new PictureLine(line);
				lines.add(pl);
			}
		} finally {
			// Closed even when a line fails to parse.
			reader.close();
		}
	}
	
	/**
	 * Get dark images from the list for specified picture concerning to
	 * specified iso, TPR value and seconds rounded. 
	 * 
	 * @param tpr the TPR value of the picture
	 * @param iso the ISO value of the picture
	 * @param seconds the exposition time of the picture
	 * @param tprPM the plus minus value for TPR matching
	 * @param secPercent the percentage for seconds matching
	 * @return a group of composed of all picture candidates
	 */
	public PictureGroup getMatchingDarks(double tpr, int iso, double seconds,
			double tprPM, double secPercent) {
		PictureGroup g = new PictureGroup(tpr, iso, seconds, tprPM, secPercent);
		for(PictureLine line : lines) {
			// All three bounds are inclusive.
			if(matchesPlusMinus(line.getTpr(), tpr, tprPM) &&
					matchesPercent(line.getSeconds(), seconds, secPercent) &&
					line.getIso() == iso) {
				g.add(line);
			}
		}
		return g;
	}
	
	/**
	 * Get groups with TPR plus-minus and seconds percent values.
	 */
	public List<PictureGroup> getGroups(double tprPM, double secPercent) {
		// Groups keep the order of their first picture. A picture joins the first existing group
		// whose tolerances it fits, even if a later group's center is closer.
		List<PictureGroup> pgList = new ArrayList<PictureGroup>();
		for(PictureLine line : lines) {
			PictureGroup searchGroup = new PictureGroup(line.getTpr(),
					line.getIso(), line.getSeconds(), tprPM, secPercent);
			// indexOf calls searchGroup.equals, so the tolerances used here are tprPM and
			// secPercent.
			int index = pgList.indexOf(searchGroup);
			PictureGroup g;
			if(index == -1) {
				g = searchGroup;
				pgList.add(g);
			} else {
				g = pgList.get(index);
			}
			g.add(line);
		}
		return pgList;
	}
	
	/**
	 * Test if a value matches a "matchTo" center, plus/minus a given value.
	 */
	static boolean matchesPlusMinus(double value, double matchTo, double pm) {
		// For example, center 20 with pm 2 accepts 18 through 22.
		if(value >= matchTo - pm && value <= matchTo + pm) return true;
		return false;
	}
	
	/**
	 * Test if a value matches a "matchTo" center, plus/minus a given
	 * percentage.
	 */
	static boolean matchesPercent(double value, double matchTo, double percent) {
		// The range is symmetric in ratio, not in difference. For example, center 10 at 25 percent
		// accepts 8 (10/1.25) through 12.5 (10*1.25).
		if(value >= matchTo/(1+percent/100) &&
				value <= matchTo*(1+percent/100)) {
			return true;
		}
		return false;
	}
}
