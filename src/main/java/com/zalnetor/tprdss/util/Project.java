package com.zalnetor.tprdss.util;

import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.util.prefs.Prefs;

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
import java.util.prefs.Preferences;

/**
 * TPRDSS project.
 */
public class Project {
	/** Project file extension */
	public final static String TPRDSS_PROJECT_SUFFIX = ".tprdss_project";
	/** TPRDSS projects name */
	public final static String TPRDSS_PROJECTS = Messages.getString( "Project.TPRDSSProjectDesc" );

	/* Preferences keys */
	private final static String PK_RECENT_PROJECT = "recentProject";
	
	/**
	 * Shared by all projects, so the recent-project entry is global per user.
	 */
	private static Preferences prefs = Prefs.userNodeForClass(Project.class);
	
	private final Properties props;
	private File file;
	private boolean saved;
	private String name;
	/**
	 * These strings are the keys written to the project file. Renaming one makes the value
	 * unreadable from existing files.
	 */
	public static final String gllLightsFolder = "gllLightsFolder"; //$NON-NLS-1$
	public static final String gllLightList = "gllLightList"; //$NON-NLS-1$
	public static final String gdflDarkList = "gdflDarkList"; //$NON-NLS-1$
	public static final String gdflExpTimeVar = "gdflExpTimeVar"; //$NON-NLS-1$
	public static final String gdflTempVar = "gdflTempVar"; //$NON-NLS-1$
	public static final String gdflDssFileList = "gdflDssFileList"; //$NON-NLS-1$
	public static final String gdflLightList = "gdflLightList"; //$NON-NLS-1$
	public static final String gdflOutput = "gdflOutput"; //$NON-NLS-1$
	public static final String gdflSeparate = "gdflSeparate"; //$NON-NLS-1$
	public static final String gdflSeparateFolder = "gdflSeparateFolder"; //$NON-NLS-1$
	public static final String gdlDarksFolder = "gdlDarksFolder"; //$NON-NLS-1$
	public static final String gdlDarkList = "gdlDarkList"; //$NON-NLS-1$
	public static final String gdlDarkDestinationFolder = "gdlDarkDestinationFolder"; //$NON-NLS-1$
	public static final String gdlRename = "gdlRename"; //$NON-NLS-1$
	public static final String gdlRearrange = "gdlRearrange"; //$NON-NLS-1$
	public static final String gdlPrefix = "gdlPrefix"; //$NON-NLS-1$
	public static final String gdlSuffix = "gdlSuffix"; //$NON-NLS-1$
	public static final String gdlDateTaken = "gdlDateTaken"; //$NON-NLS-1$
	public static final String gdlExpTimeVar = "gdlExpTimeVar";
	/**
	 * The current project, set only through setInstance. It stays null until then.
	 */
	private static Project instance = null;

	/**
	 * An unnamed-file project starts as saved even though nothing is written yet. getFile returns
	 * null until save(File) succeeds.
	 */
	private Project(String name) {
		this.file = null;
		this.name = name;
		this.props = new Properties();
		this.saved = true;
	}

	private Project(File file) {
		this(file, new Properties());
	}

	private Project(File file, Properties props) {
		this.file = file;
		// The display name is the file name, including the suffix.
		this.name = file.getName();
		this.props = props;
		this.saved = true;
	}

	/**
	 * Get the current project instance.
	 */
	public static Project getInstance() { return instance; }
	
	/**
	 * Set the current project instance.
	 * Set the new instance as the recent used in preferences
	 */
	public static void setInstance(Project newInstance) {
		// newInstance must not be null, because its file is read right after.
		instance = newInstance;
		// Only projects with a file are recorded as recent. A project created by name leaves the
		// previous entry in place.
		if (instance.file != null)
			prefs.put(PK_RECENT_PROJECT, instance.getFile().getAbsolutePath());
	}

	/**
	 * Get the project file or null if unsaved project.
	 */
	public File getFile() { return this.file; }

	/**
	 * Get a property value. Returns null if value is not set.
	 */
	public String get(String key) {
		return this.props.getProperty(key);
	}

	/**
	 * Set a property value.
	 */
	public void set(String key, String value) {
		this.props.setProperty(key, value);
		// Any set marks the project modified, even when the value is unchanged.
		this.saved = false;
	}

	/**
	 * Returns the path to the recently used project or null if
	 * no worked project has been opened or saved.
	 */
	public static String getRecentPath() {
		// Returns the stored path without checking that the file still exists.
		return prefs.get(PK_RECENT_PROJECT, null);
	}

	/**
	 * Returns true if the project has not been modified since the last save.
	 */
	public boolean isSaved() {
		return saved;
	}
	
	/** Get the input lights folder */
	public String getGllLightsFolder() {
		return props.getProperty(gllLightsFolder);
	}
	
	/**
	 * Set the input lights folder.
	 */
	public void setGllLightsFolder(String value) {
		props.setProperty( gllLightsFolder, value );
		saved =  false;
	}
	
	/**
	 * Get the gll light list file path.
	 */
	public String getGllLightList() {
		return props.getProperty(gllLightList);
	}
	
	/**
	 * Set gll's light list.
	 */
	public void setGllLightList(String value) {
		props.setProperty( gllLightList, value );
		saved =  false;
	}
	
	/**
	 * Get the path of a file containing a list of dark pictures.
	 */
	public String getGdflDarkList() {
		return props.getProperty(gdflDarkList);
	}

	/**
	 * Set the path of a file containing a list of dark pictures.
	 */
	public void setGdflDarkList(String darkList) {
		props.setProperty(gdflDarkList, darkList);
		saved =  false;
	}
	
	/**
	 * Get the variance of the exposition time between the lights
	 * and expected darks as would get from gdl.
	 */
	public String getGdflExpTimeVar() {
		return props.getProperty(gdflExpTimeVar);
	}
	
	/*
	 * Set the variance of the exposition time between the lights
	 * and expected darks as would get from gdl. 
	 */
	public void setGdflExpTimeVar(String value) {
		props.setProperty(gdflExpTimeVar, value);
		saved = false;
	}
	
	/**
	 * Get the variance of the exposition time for gdl.
	 */
	public String getGdlExpTimeVar() {
		return props.getProperty(gdlExpTimeVar);
	}
	
	/*
	 * Set the variance of the exposition time for gdl.
	 */
	public void setGdlExpTimeVar(String value) {
		props.setProperty(gdlExpTimeVar, value);
		saved = false;
	}
	
	/**
	 * Get the variance of the temperature between lights
	 * and expected darks.
	 */
	public String getGdflTempVar() {
		return props.getProperty(gdflTempVar);
	}

	/**
	 * Set the variance of the temperature between lights
	 * and expected darks.
	 */
	public void setGdflTempVar(String value) {
		props.setProperty(gdflTempVar, value);
		saved = false;
	}

	/**
	 * Get the list of DSS files resulting of gdfl.
	 */
	public String getGdflDssFileList() {
		return props.getProperty(gdflDssFileList);
	}

	/**
	 * Set the list of DSS files resulting of gdfl.
	 */
	public void setGdflDssFileList(String value) {
		props.setProperty(gdflDssFileList, value);
		saved = false;
	}
	
	/**
	 * Get the list of raw light files for gdfl.
	 */
	public String getGdflLightList() {
		return props.getProperty(gdflLightList);
	}
	
	/**
	 * Set the list of raw light files for gdfl.
	 */
	public void setGdflLightList(String value) {
		props.setProperty(gdflLightList, value);
		saved = false;
	}
	
	/**
	 * Get the output for gdfl.
	 */
	public String getGdflOutput() {
		return props.getProperty(gdflOutput);
	}
	
	/**
	 * Set the output for gdfl.
	 */
	public void setGdflOutput(String value) {
		props.setProperty(gdflOutput, value);
		saved = false;
	}
	
	/**
	 * Get whether or not to separate the dss colors for gdfl
	 * 
	 */
	public Boolean isGdflSeparate() {
		// An absent key reads as false. Any value other than "true", ignoring case, also reads as
		// false.
		String str = props.getProperty(gdflSeparate);
		if(str == null) return Boolean.FALSE;
		return Boolean.valueOf(str);
	}
	
	/**
	 * Set whether or not to separate the dss colors for gdfl
	 */
	public void setGdflSeparate(boolean value) {
		// Stored as "true" or "false" so Boolean.valueOf reads it back.
		props.setProperty(gdflSeparate, Boolean.toString(value));
		saved = false;
	}
	
	/**
	 * Get the output folder for a separated output.
	 */
	public String getGdflSeparateFolder() {
		return props.getProperty(gdflSeparateFolder);
	}
	
	/**
	 * Set the output folder for a separated output.
	 */
	public void setGdflSeparateFolder(String value) {
		props.setProperty(gdflSeparateFolder, value);
		saved = false;
	}

	/**
	 * The gdl output folder.
	 */
	public String getGdlDarkDestinationFolder() {
		return props.getProperty(gdlDarkDestinationFolder);
	}
	
	/**
	 * Set the gdl output folder.
	 */
	public void setGdlDarkDestinationFolder(String value) {
		props.setProperty( gdlDarkDestinationFolder, value );
		saved =  false;
	}
	
	/**
	 * Whether or not to rename dark files.
	 */
	public boolean isGdlRename() {
		String str = props.getProperty(gdlRename);
		if(str == null) return Boolean.FALSE;
		return Boolean.valueOf(str);	
	}
	
	/**
	 * Set whether or not to rename dark files.
	 */
	public void setGdlRename(boolean value) {
		props.setProperty( gdlRename, Boolean.toString(value) );
		saved =  false;
	}
	
	/**
	 * Whether or not to rearrange dark files.
	 */
	public boolean isGdlRearrange() {
		String str = props.getProperty(gdlRearrange);
		if(str == null) return Boolean.FALSE;
		return Boolean.valueOf(str);	
	}
	
	/**
	 * Set whether or not to rearrange dark files.
	 */
	public void setGdlRearrange(boolean value) {
		props.setProperty( gdlRearrange, Boolean.toString(value) );
		saved =  false;
	}

	/**
	 * The prefix for renamed dark files.
	 */
	public String getGdlPrefix() {
		return props.getProperty(gdlPrefix);
	}
	
	/**
	 * Set the prefix for renamed dark files.
	 */
	public void setGdlPrefix(String value) {
		props.setProperty( gdlPrefix, value );
		saved =  false;
	}
	
	/**
	 * Get the suffix for renamed dark pictures.
	 */
	public String getGdlSuffix() {
		return props.getProperty(gdlSuffix);
	}
	
	/**
	 * Set the suffix for renamed dark pictures.
	 */
	public void setGdlSuffix(String value) {
		props.setProperty( gdlSuffix, value );
		saved = false;
	}
	
	/**
	 * Whether or not to use date taken on renaming. 
	 */
	public boolean isGdlDateTaken() {
		String str = props.getProperty(gdlDateTaken);
		if(str == null) return Boolean.FALSE;
		return Boolean.valueOf(str);	
	}
	
	/**
	 * Set whether or not to use date taken on renaming.
	 */
	public void setGdlDateTaken(boolean value) {
		props.setProperty( gdlDateTaken, Boolean.toString(value) );
		saved =  false;
	}
	
	/**
	 * Get the input darks folder.
	 */
	public String getGdlDarksFolder() {
		return props.getProperty(gdlDarksFolder);
	}
	
	/**
	 * Set the input darks folder.
	 */
	public void setGdlDarksFolder(String value) {
		props.setProperty( gdlDarksFolder, value );
		saved =  false;
	}
	
	/**
	 * Get the input darks list file path.
	 */
	public String getGdlDarkList() {
		return props.getProperty(gdlDarkList);
	}
	
	/**
	 * Set gdl's dark list.
	 */
	public void setGdlDarkList(String value) {
		props.setProperty( gdlDarkList, value );
		saved =  false;
	}

	/**
	 * Create a new project with a given name.
	 */
	public static Project create(String name) {
		return new Project(name);
	}

	/**
	 * Create a new project on a given file.
	 */
	public static Project create(File file) {
		return new Project(file);
	}

	/**
	 * Open a project file.
	 */
	public static Project open(File file) throws InvalidPropertiesFormatException, IOException {
		// The file must be in the Properties XML format that storeToXML writes. Other content
		// raises InvalidPropertiesFormatException.
		Properties p = new Properties();
		InputStream in = null;
		
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			p.loadFromXML(in);
			// A freshly opened project counts as saved.
			return new Project(file, p);
		} finally {
			// Closed whether loading succeeds or throws.
			if(in != null) in.close(); 			
		}
	}

	/**
	 * Save the project to the associated file.
	 */
	public void save() throws IOException {
		// The project needs a file. A project created by name must be saved with save(File) first.
		save(file);
	}

	/**
	 * Save the project to a file.
	 */
	public void save(File file) throws IOException {
		// Open project file.
		OutputStream os = null;
		try {
			// An existing file is overwritten.
			os = new BufferedOutputStream(new FileOutputStream(file));
			// Save to file.
			props.storeToXML(os, "TPRDSS project file");

			// Save to preferences and update program status
			prefs.put(Project.PK_RECENT_PROJECT, file.getAbsolutePath());
			this.file = file;
			this.name = file.getName();
			saved = true;
		} finally {
			if(os != null) os.close();
		}
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Lets callers mark the project modified or saved without writing it.
	 */
	public void setSaved(boolean b) {
		this.saved = b;
	}
}
