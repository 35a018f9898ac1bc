/*
 * Builds Swing choosers that allow a single selection. The string overloads work out a start
 * location and hand a File to the File overload, which adds a MyFileFilter and limits selection to
 * files; createDirectoryChooser limits selection to folders.
 */
package com.zalnetor.tprdss.gui.actions;

import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserFactory {
	
	/**
	 * Last fallback start folder when no path or recent entry is known.
	 */
	static private final String userHome = System.getProperty("user.home");
	
	static public JFileChooser createDirectoryChooser(String descr, File file, String title) {
		JFileChooser fc = new JFileChooser(file);
		fc.setDialogTitle(title);
		fc.setMultiSelectionEnabled(false);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return fc;
	}
	
	static public JFileChooser createFileChooser(String descr, String suffix, String path, String title) {
		File file = null;
		// A null or empty path leaves file null, so the chooser opens in its default folder.
		if (path != null && path.length() > 0) {
			file = new File(path);
		}
		return createFileChooser(descr, suffix, file, title);
	}
	
	/**
	 * Start path order: currentPath if it exists, else the parent folder of defaultPath, else the
	 * value under recentKey in mainWindowPrefs, else the home folder. Example: missing
	 * currentPath, defaultPath "/data/light.lst", filename "out", suffix ".x" gives "/data", a
	 * folder, so "/data/out.x" is proposed.
	 */
	static public JFileChooser createFileChooser(String currentPath, String defaultPath,
			String recentKey, String filename, String descr, String suffix, String title) {
		String path = currentPath;
		if (path == null || path.trim().equals("") || !new File(path).exists()) {
			path = defaultPath;
			if (path != null && !path.trim().equals("")) {
				path = new File(path).getParent();
			} else {
				if (recentKey == null) {
					path = userHome;
				} else {
					path = MainWindowActions.mainWindowPrefs.get(recentKey, userHome);
				}
			}
		}
		// A start path that is a file keeps that file as the proposal and skips filename.
		if (filename != null && new File(path).isDirectory()) {
			path += "/" + filename + suffix;
		}
		return createFileChooser(descr, suffix, new File(path), title);
	}

	static public JFileChooser createFileChooser(String descr, String suffix, File file, String title) {
		JFileChooser fc = new JFileChooser(file);
		fc.setDialogTitle(title);
		fc.setMultiSelectionEnabled(false);
		fc.setFileFilter(new MyFileFilter(descr, suffix));
		// A folder only sets the start location; a file is also preselected.
		if (file != null && !file.isDirectory()) { // do not set file if it is a directory
			fc.setSelectedFile(file);
		}
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		return fc;
	}
	
	
}
