/*
 * Keeps recently used project paths, newest first, capped at a fixed count and stored in the
 * class's preferences node under keys 0, 1, 2 and so on. The constructor loads the stored entries,
 * add reorders or inserts entries in memory, and only save writes them back.
 */
package com.zalnetor.tprdss.gui.actions;

import com.zalnetor.tprdss.util.Project;
import com.zalnetor.tprdss.util.prefs.Prefs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

public class RecentProjectList {
	
	private LinkedList<String> list = new LinkedList<String>();
	
	private int maxEntryCount;
	
	private Preferences prefs;
	
	public RecentProjectList(int count) {
		this.maxEntryCount = count;
		
		prefs = Prefs.userNodeForClass(RecentProjectList.class);
		
		fill();
	}
	
	private void fill() {
		// Reads keys 0 to maxEntryCount-1 in order and skips missing ones, so gaps in the stored
		// keys close up.
		for (int i = 0; i < maxEntryCount; i++) {
			String key = "" + i;
			String entry = prefs.get(key, null);
			if (entry != null) {
				list.add(entry);
			}
		}
	}
	
	public List<String> projectNames() {
		ArrayList<String> names = new ArrayList<String>();
		
		for (String name : list) {
			int index = name.lastIndexOf('.');
			// Display names drop the project suffix when it is present, cutting the path at its
			// last dot.
			if (index >= 0 && name.endsWith(Project.TPRDSS_PROJECT_SUFFIX)) {
				names.add(name.substring(0, index));
			} else {
				names.add(name);
			}
		}
		
		return names;
	}
	
	public void add(String absolutePath) {
		int index;
		// A path already in the list moves to the front instead of being added twice.
		if ((index = list.indexOf(absolutePath)) == -1) {
			list.addFirst(absolutePath);
		} else {
			String name = list.get(index);
			list.remove(index);
			list.addFirst(name);
		}
		
		// A single add can push the list at most one entry over the limit, so dropping the oldest
		// entry once is enough.
		if (list.size() > maxEntryCount) {
			list.removeLast();
		}
	}
	
	public void save() {
		int i = 0;
		for (String name : list) {
			// Entry i is stored under key i, in the same order that fill reads them back.
			prefs.put(i++ + "", name);
		}
	}
	
	public int size() {
		return list.size();
	}
	
	public String get(int index) {
		return list.get(index);
	}
}
