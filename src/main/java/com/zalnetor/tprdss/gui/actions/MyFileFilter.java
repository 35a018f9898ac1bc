/*
 * A file chooser filter that always shows directories and shows other files only when their
 * lower-cased name ends with the given suffix; a null suffix accepts every file.
 */
package com.zalnetor.tprdss.gui.actions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MyFileFilter extends FileFilter {
	
	protected String descr, suffix;
	
	public MyFileFilter(String descr, String suffix) {
		super();
		this.descr = descr;
		this.suffix = suffix;
	}
	
	
	public String getDescription() {
		return descr;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		
		if (suffix != null) {
			// Only the name is lower-cased, so the suffix is expected in lower case.
			return f.getName().toLowerCase().endsWith(suffix);
		}
		
		return true;
	}
}
