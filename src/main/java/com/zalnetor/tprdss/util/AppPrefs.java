/*
 * Holds application preferences as string properties in one eagerly created shared instance,
 * loaded from and saved to an XML properties file. The public static fields are key names for get
 * and set. open must run before get can see stored values, and save writes the current values,
 * including any changed by set.
 */
package com.zalnetor.tprdss.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class AppPrefs {

	public static String darkList = "darkList";
	public static String expTimeVar = "expTimeVar";
	public static String tempVar = "tempVar";
	public static String extension = "extension";
	public static String disableGdl = "disableGdl";
	
	private Properties props = new Properties();
	private static AppPrefs instance = new AppPrefs();
	
	private AppPrefs() {}
	
	public static AppPrefs getInstance() {
		return instance;
	}
	
	/**
	 * Missing keys read as an empty string, never null, so callers cannot tell an unset key from
	 * one set to "".
	 */
	public String get(String key) {
		if (props == null) return "";
		String value = props.getProperty(key);
		if (value == null) return "";
		else return value;
	}
	
	public void set(String key, String value) {
		props.setProperty(key, value);
	}
	
	/**
	 * A missing file is not an error and keeps the current values. props is replaced only after
	 * loadFromXML succeeds, so a malformed file leaves earlier values in place.
	 */
	public void open(File file) throws InvalidPropertiesFormatException, IOException {
	    if (!file.exists()) return;
		Properties p = new Properties();
		InputStream in = null;
	    try {
	    	in = new BufferedInputStream(new FileInputStream(file));
	    	p.loadFromXML(in);
	    	props = p;	
	    } finally {
	    	if (in != null) in.close();
	    }
	}
	
	public void save(File file) throws IOException {
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
			props.storeToXML(os, "TPRDSS preferences file");
		} finally {
			if (os != null) os.close();
		}
	}
}
