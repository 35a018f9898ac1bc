package com.zalnetor.tprdss.gui.actions;

import com.zalnetor.tprdss.Main;
import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.gui.DlgPreferences;
import com.zalnetor.tprdss.gui.MainWindow;
import com.zalnetor.tprdss.gui.actions.exif.TempIsoExpTimeParser;
import com.zalnetor.tprdss.util.AppPrefs;
import com.zalnetor.tprdss.util.Project;
import com.zalnetor.tprdss.util.exif.ExifMap;
import com.zalnetor.tprdss.util.exif.ExifReader;
import com.zalnetor.tprdss.util.exif.ExiftoolParserException;
import com.zalnetor.tprdss.util.file.DirectoryScanner;
import com.zalnetor.tprdss.util.file.FileAccessor;
import com.zalnetor.tprdss.util.prefs.Prefs;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

/**
 * 
 * This class contains event handlers and performs actions.
 *
 */
public class MainWindowActions {
	/**
	 * Style for Red text.
	 */
	private final static String STYLE_RED = "red";
	/**
	 * Style for Regular text.
	 */
	private final static String STYLE_REGULAR = "regular";
	/**
	 * Log4j logger.
	 */
	protected static Logger logger = Logger.getLogger("rootLogger");
	/**
	 * Preference key for settings for the separate folder under
	 * DSS File List Generation panel.<BR>
	 */
	protected static final String PK_RECENT_GDFL_SEPARATE_FOLDER = "recentGdflSeparateFolder";
	/**
	 * Preference key for settings for Light list generation under
	 * DSS File List Generation panel.<BR>
	 */
	protected static final String PK_RECENT_GDFL_LIGHT_LIST = "recentGdflLightList";
	/**
	 * Preference key for settings for Dark list generation under
	 * DSS File List Generation panel.<BR>
	 */
	protected static final String PK_RECENT_GDFL_DARK_LIST = "recentGdflDarkList";
	/**
	 * Preference key for settings for DSS File List generation under
	 * DSS File List Generation panel.<BR>
	 */
	protected static final String PK_RECENT_GDFL_OUT_DSS_FILE_LIST = "recentGdflOutputDSSFileList";
	/**
	 * Preference key for settings for DSS File List generation under
	 * DSS File List Generation panel.<BR>
	 */
	protected static final String PK_RECENT_GDFL_DSS_FILE_LIST = "recentGdflDSSFileList";
	/**
	 * Preference key for settings for Light List generation.
	 */
	protected static final String PK_RECENT_GLL_LIGHTS_FOLDER = "recentGllLightsFolder";
	/**
	 * Preference key for settings for Dark List generation.
	 */
	protected static final String PK_RECENT_GDL_DARKS_FOLDER = "recentGdlDarksFolder";
	/**
	 * Preference key for settings for Dark List generation.
	 */
	protected static final String PK_RECENT_GDL_DARKS_DEST_FOLDER = "recentGdlDarksDestFolder";
	/**
	 * Preference key for settings for AutoDeck.
	 */
	protected static final String PK_RECENT_AD_DARK_FOLDER = "recentAdDarkFolder";
	/**
	 * Preference key for MainWindow extended state.
	 */
	protected static final String PK_EXTENDED_STATE = "extendedState";
	/**
	 * Preference key for MainWindow y coordinate
	 */
	protected static final String PK_Y = "y";
	/**
	 * Preference key for MainWindow x coordinate
	 */
	protected static final String PK_X = "x";
	/**
	 * Preference key for MainWindow height
	 */
	protected static final String PK_HEIGHT = "height";
	/**
	 * Preference key for MainWindow width
	 */
	protected static final String PK_WIDTH = "width";
	/**
	 * Description for DSS File List folder
	 */
	protected static final String DSS_FILE_LIST = Messages.getString("MainWindowActions.DSSFileListDesc");
	/**
	 * Description for Darks folder
	 */
	protected static final String DARKS_FOLDER = Messages.getString("MainWindowActions.DarksFolderDesc");
	/**
	 * Description for Dark Destination folder
	 */
	protected static final String DARK_DEST_FOLDER = Messages.getString("MainWindowActions.DarkDestFolderDesc");
	/**
	 * Description for Dark List file
	 */
	protected static final String DARK_LIST = Messages.getString("MainWindowActions.DarkListDesc");
	/**
	 * Description for Light List file
	 */
	protected static final String LIGHT_LIST = Messages.getString("MainWindowActions.LightListDesc");
	/**
	 * Description for Dark folder
	 */
	protected static final String DARK_FOLDER = Messages.getString("MainWindowActions.DarkFolderDesc");
	/**
	 * Description for Separate folder
	 */
	protected static final String SEPARATE_FOLDER = Messages.getString("MainWindowActions.SeparateFolderDesc");
	/**
	 * Description for Lights folder
	 */
	protected static final String LIGHTS_FOLDER = Messages.getString("MainWindowActions.LightsFolderDesc");
	/**
	 * DSS File List file suffix
	 */
	protected static final String DSS_FILE_LIST_SUFFIX = ".dssfilelist";
	/**
	 * Dark List file suffix
	 */
	protected static final String DARK_LIST_SUFFIX = ".txt";
	/**
	 * Light List file suffix
	 */
	protected static final String LIGHT_LIST_SUFFIX = ".txt";
	/**
	 * Property key for MainWindow JTextField
	 */
	protected static final String TEXTFIELD_PROPERTY = "tfp";
	/**
	 * Refresh MainWindow title
	 */
	protected static final int GUI_TITLE_BAR = 0x01;
	/**
	 * Refresh MainWindow menus and other form fields
	 */
	protected static final int GUI_PREFS = 0x03;
	/**
	 * Refresh MainWindow Title, menus and other form fields
	 */
	protected static final int GUI_ALL = GUI_TITLE_BAR | GUI_PREFS;
	/**
	 * <b>mainWindow</b> is singleton.
	 */
	public static MainWindow mainWindow;
	/**
	 * Persistence storage for MainWindow preferences
	 */
	static Preferences mainWindowPrefs;
	/**
	 * Flag to show whether we're inside setting GUI variables from Project object or not.
	 */
	protected static boolean inSettingGUI = false;
	/**
	 * Document listener.
	 * Data exchange between form fields and the application data structure
	 */
	protected static DocListener docListener = new DocListener();

	/**
	 * User home directory.
	 */
	protected static final String userHome = System.getProperty("user.home");

	/**
	 * Resources for MainWindow (multi languages)
	 */
	static ResourceBundle bundle;
	/**
	 * The recent project list
	 */
	protected static RecentProjectList recentProjectList;
	private static List<JMenuItem> recentProjectItems;

	/**
	 * This class is used for data exchange between form fields and the application data structure.
	 */
	protected static class DocListener implements DocumentListener {
		/**
		 * Event handler for document change events.
		 * Sets project properties and update GUI. (refresh GUI property)
		 *
		 * @param e Made out of the document insert/remove/change events	
		 */
		protected void handle(final DocumentEvent e) {
			// skip this if we're setting GUI variables.
			// otherwise, it will commit set variables again.
			if (inSettingGUI)
				return;
			Document doc = e.getDocument();
			// The key is the Project property name stored on this document by guiAddons. A
			// document without that property would pass a null key.
			String key = (String) doc.getProperty(TEXTFIELD_PROPERTY);
			try {
				String text;
				if (doc.getLength() >= 0)
					text = doc.getText(0, doc.getLength());
				else
					text = "";
				Project.getInstance().set(key, text);
				refreshGUI(MainWindowActions.GUI_TITLE_BAR);
				enableDisable();
			} catch (BadLocationException ex) {
				logger.error(ex);
			}
		}
		/**
		 * Triggered to insert update 
		 */
		public void insertUpdate(DocumentEvent e) {
			handle(e);
		}
		/**
		 * Triggered to remove update
		 */
		public void removeUpdate(DocumentEvent e) {
			handle(e);
		}
		/**
		 * Triggered to change update
		 */
		public void changedUpdate(DocumentEvent e) {
			handle(e);
		}
	}
	/**
	 * Initializes GUI form and event handlers.
	 * 
	 * @throws IOException
	 * @throws InvalidPreferencesFormatException
	 */
	public void initGUI() throws IOException, InvalidPreferencesFormatException {
		recentProjectItems = new ArrayList<JMenuItem>();

		// resource bundle
		bundle = ResourceBundle.getBundle("com.zalnetor.tprdss.gui.rb");
		mainWindow = new MainWindow();
		mainWindow.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Prefs.load();
		// mainWindowPrefs must be set before resetPrefs, which reads window size and position from
		// it.
		mainWindowPrefs = Prefs.userNodeForClass(MainWindow.class);
		// recent project list
		recentProjectList = new RecentProjectList(10);

		// GUI preference settings
		resetPrefs();

	    // A Project instance must exist before guiAddons and refreshGUI. DocListener and
	    // enableDisable both read Project.getInstance().
	    Project project = Project.create(Messages.getString("MainWindowActions.NewProject") + Project.TPRDSS_PROJECT_SUFFIX);
	    Project.setInstance(project);
		
		// bind GUI to JavaBeans.
		// set GUI to Project
		guiAddons();
		// inheritPrefs runs while inSettingGUI is false, so the values it fills in also reach the
		// Project through DocListener. setSaved(true) then stops the fresh project from looking
		// modified.
		inheritPrefs();
        Project.getInstance().setSaved(true);
		refreshGUI(MainWindowActions.GUI_ALL);

		// recent project menu
		addRecentProjectMenuItems();

		mainWindow.setVisible(true);
	}

	private void deleteRecentProjectMenuItems() {
		for (JMenuItem mi: recentProjectItems) {
			mainWindow.projectJM.remove(mi);
		}
	}
	private void addRecentProjectMenuItems() {
		int i = 0;
		String mnemonics = "0123456789";
		
		// recentProjectItems is never emptied in this class, so the separator is added only on the
		// first build.
		if (recentProjectList.size() > 0 && recentProjectItems.isEmpty())
			mainWindow.projectJM.addSeparator();
		for(String recentProjectName: recentProjectList.projectNames()) {
			JMenuItem mi = new JMenuItem();
			recentProjectItems.add(mi);
			mi.setText(recentProjectName);
			// The action command is the index into recentProjectList, which openProject(String)
			// turns back into a number. The digit keys cover only indices 0 to 9, so an eleventh
			// name would make charAt throw.
			mi.setActionCommand(i+"");
			mi.setAccelerator(KeyStroke.getKeyStroke("ctrl " + i));
			mi.setMnemonic(mnemonics.charAt(i++));
			mi.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String cmd = e.getActionCommand();
					openProject(cmd);
				}
			});
			mainWindow.projectJM.add(mi);
		}
	}

	/**
	 * Inherit some project properties from preferences
	 */
	public static void inheritPrefs() {
		String str;
		
		// exposure time variable
		str = AppPrefs.getInstance().get(AppPrefs.expTimeVar); 
		// The preference value only fills fields that are still empty, and never replaces text the
		// user typed.
		if(!str.trim().equals("")) {
			if(mainWindow.gdflExpTimeVarJTF.getText().trim().equals(""))
				mainWindow.gdflExpTimeVarJTF.setText(str);
			if(mainWindow.gdlExpTimeVarJTF.getText().trim().equals(""))
				mainWindow.gdlExpTimeVarJTF.setText(str);
		}
		// temperature variable
		str = AppPrefs.getInstance().get(AppPrefs.tempVar);
		if(!str.trim().equals("")) {
			if(mainWindow.gdflTempVarJTF.getText().trim().equals(""))
				mainWindow.gdflTempVarJTF.setText(str);
		}

		// dark frame list
		str = AppPrefs.getInstance().get(AppPrefs.darkList);
		if(!str.trim().equals("")) {
			if(mainWindow.gdflDarkListJTF.getText().trim().equals("")) {
				mainWindow.gdflDarkListJTF.setText(str);
				// A dark list inherited into this field is also stored as the recent dark list
				// preference.
				mainWindowPrefs.put(PK_RECENT_GDFL_DARK_LIST, str);
			}
			if(mainWindow.gdlDarkListJTF.getText().trim().equals(""))
				mainWindow.gdlDarkListJTF.setText(str);
		}
	}
	/**
	 * Set event handlers for GUI elements
	 */
	protected void guiAddons() {
		// Each document carries the Project key it edits, and DocListener reads that key to know
		// which property to set.
		mainWindow.gllLightsFolderJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gllLightsFolderJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gllLightsFolder);
		mainWindow.gllLightListJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gllLightListJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gllLightList);
		mainWindow.gdflExpTimeVarJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflExpTimeVarJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflExpTimeVar);
		mainWindow.gdflTempVarJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflTempVarJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflTempVar);
		mainWindow.gdflOutputJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflOutputJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflOutput);
		mainWindow.gdflSeparateJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflSeparateJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflSeparateFolder);
		mainWindow.gdflDarkListJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflDarkListJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflDarkList);
		mainWindow.gdflDssFileListJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflDssFileListJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflDssFileList);
		mainWindow.gdflLightListJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdflLightListJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdflLightList);
		mainWindow.gdlDarkDestinationFolderJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdlDarkDestinationFolderJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdlDarkDestinationFolder);
		mainWindow.gdlPrefixJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdlPrefixJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdlPrefix);
		mainWindow.gdlSuffixJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdlSuffixJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdlSuffix);
		mainWindow.gdlExpTimeVarJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdlExpTimeVarJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdlExpTimeVar);
		mainWindow.gdlDarksFolderJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdlDarksFolderJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdlDarksFolder);
		mainWindow.gdlDarkListJTF.getDocument().addDocumentListener(docListener);
		mainWindow.gdlDarkListJTF.getDocument().putProperty(TEXTFIELD_PROPERTY, Project.gdlDarkList);
		
		// log pane
		StyledDocument doc = mainWindow.logJTA.getStyledDocument();
		Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		Style regular = doc.addStyle(STYLE_REGULAR, def);
		// Red derives from regular, so error text differs from normal log text only in colour.
		// Both names are looked up by the log panel methods.
		Style s = doc.addStyle(STYLE_RED, regular);
		StyleConstants.setForeground(s, Color.red);
	}
	/**
	 * Reset Initial Dimension and Position of the MainWindow.
	 */
	protected void resetPrefs() {
		double size = 0.75; // initial size of the main window
		Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width; // screen width
		int screenHeight = screenSize.height; // screen height
	
		// count the number of monitors
		GraphicsDevice[] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		int countMonitor = 0;
		for(GraphicsDevice gd : gs) {
			if(gd.getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
				countMonitor++;
		}
	
		int posX = mainWindowPrefs.getInt(PK_X, 200);
		int posY = mainWindowPrefs.getInt(PK_Y, 100);

		// getScreenSize describes the primary screen only. A saved position outside it is reset
		// only when there is a single monitor; with several monitors it may lie on another screen.
		// For a 1920x1080 screen the reset bounds are 240, 135, 1440, 810.
		if ((posX < 0 || posX > screenWidth || posY < 0 || posY > screenHeight)&& countMonitor == 1) {
			mainWindow.setBounds(
				(int) (screenWidth * (1 - size) / 2.0),
				(int) (screenHeight * (1 - size) / 2.0),
				(int) (screenWidth * size),
				(int) (screenHeight * size));
		} else {
			// A width of 0 means no size has been saved yet. The window then keeps its default
			// bounds and pack decides the size.
			int width = mainWindowPrefs.getInt(PK_WIDTH, 0);
			if(width != 0) {
				mainWindow.setBounds(
					posX,
					posY,
					mainWindowPrefs.getInt(PK_WIDTH, 700),
					mainWindowPrefs.getInt(PK_HEIGHT, 880));
			}
		}
		// The width and height keys hold tabbedPane1's size (see exit), so setting its preferred
		// size lets pack rebuild the window around it. The defaults are 650x200.
		mainWindow.tabbedPane1.setPreferredSize(new Dimension(
			mainWindowPrefs.getInt(PK_WIDTH, 650),
			mainWindowPrefs.getInt(PK_HEIGHT, 200)
		));
		mainWindow.setExtendedState(mainWindowPrefs.getInt(PK_EXTENDED_STATE, JFrame.NORMAL));
		mainWindow.validate();
		// pack resizes the frame from preferred sizes, which overrides the size given to setBounds
		// but keeps the location.
		mainWindow.pack();
	}
	/**
	 * Save Preferences and close the application.
	 * 
	 * @param e The event which triggered this method.
	 */
	public void exit(AWTEvent e) {
		// A running list generation is allowed to finish, so the list file is complete before the
		// application can exit.
		waitForGenerateFileListThread();
		// The exit listeners run before the save prompt, so they run even when the user then
		// cancels.
		callOnExitListeners();

	    // check if the project is saved.
	    if(!checkOnProjectClose())
    		return;
	    
		// save Preferences
		mainWindowPrefs.putInt(PK_WIDTH, mainWindow.tabbedPane1.getWidth());
		mainWindowPrefs.putInt(PK_HEIGHT, mainWindow.tabbedPane1.getHeight());
		mainWindowPrefs.putInt(PK_X, mainWindow.getX());
		mainWindowPrefs.putInt(PK_Y, mainWindow.getY());
		mainWindowPrefs.putInt(PK_EXTENDED_STATE, mainWindow.getExtendedState());

		recentProjectList.save();

		// save persistence
		try {
			Prefs.save();
			AppPrefs.getInstance().save(new File(userHome + "/TPRDSS/preferences.xml"));
		} catch (Exception ex) {
			logger.error(ex);
			JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), Messages.getString("MainWindowActions.ErrorSavingPrefs"), JOptionPane.ERROR_MESSAGE);
			// When the preferences cannot be saved, the application stays open.
			return;
		}
		// close all windows
		mainWindow.dispose();
		logger.info(Messages.getString("MainWindowActions.Terminated"));
		System.exit(0);
	}
	/**
	 * Create a new Project.
	 * 
	 * @param e The event which triggered this method.
	 */
	public void newProject(ActionEvent e) {
		// check if the project is saved.
	    if(!checkOnProjectClose())
    		return;
	    String name = null;
	    // The loop repeats until a non-blank name is entered. Cancel or closing the dialog returns
	    // null and abandons the new project.
	    do {
		    name = JOptionPane.showInputDialog(mainWindow, Messages.getString("MainWindowActions.EnterNewProjectName"), Messages.getString("MainWindowActions.NewProject"), JOptionPane.PLAIN_MESSAGE);
		    if(name == null)
		    	return;
		    if(name.trim().equals("")) {
		    	JOptionPane.showConfirmDialog(mainWindow, Messages.getString("MainWindowActions.ProjectNameCannotBeEmpty"), Messages.getString("MainWindowActions.Error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		    }
	    } while (name.trim().equals(""));
	    if(!name.toLowerCase().endsWith(Project.TPRDSS_PROJECT_SUFFIX))
	    	name += Project.TPRDSS_PROJECT_SUFFIX;
	    // create a new Project
	    Project.setInstance(Project.create(name));
	    // bind the GUI to the fields
	    refreshGUI(MainWindowActions.GUI_ALL);

	    // inherit info from preferences, into the project as well
	    inheritPrefs();

	    Project.getInstance().setSaved(true);
	    refreshGUI(MainWindowActions.GUI_TITLE_BAR);
	}

	private void openProject(String cmd) {
		// check if the project is saved.
	    if(!checkOnProjectClose())
    		return;
	    String str = recentProjectList.get(Integer.valueOf(cmd));
		File file = new File(str);
		// A missing file is reported and the entry is left in the list.
		if (!file.exists()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowActions.ProjectDoesNotExist"), Messages.getString("MainWindowActions.ErrorOpeningProject"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// open project
	    try {
	    	Project.setInstance(Project.open(file));
	    	recentProjectList.add(Project.getInstance().getFile().getAbsolutePath());
	    	// The menu is rebuilt after every change to the list, so item indices keep matching
	    	// list positions.
	    	deleteRecentProjectMenuItems();
	    	addRecentProjectMenuItems();
		    // bind the GUI to the fields
		    refreshGUI(MainWindowActions.GUI_ALL);
	    } catch (Exception e) {
	    	logger.error(e);
	    	JOptionPane.showMessageDialog(mainWindow, e.getMessage(), Messages.getString("MainWindowActions.ErrorOpeningProject"), JOptionPane.ERROR_MESSAGE);
	    }
	}
	/**
	 * Open an existing Project anywhere in the file system.
	 * Open file chooser to perform this.
	 * Refresh GUI.
	 * 
	 * @param e The event which triggered this method.
	 */
	public void openProject(ActionEvent e) {
		// check if the project is saved.
	    if(!checkOnProjectClose())
    		return;
	    // prompt for project file
	    JFileChooser fc = FileChooserFactory.createFileChooser(Project.TPRDSS_PROJECTS, Project.TPRDSS_PROJECT_SUFFIX, Project.getRecentPath(), Messages.getString("MainWindowActions.OpenProject"));
	    int ret = fc.showOpenDialog(mainWindow);
	    if(ret == JFileChooser.APPROVE_OPTION) {
		    // open project
		    try {
		    	Project.setInstance(Project.open(fc.getSelectedFile()));
		    	recentProjectList.add(Project.getInstance().getFile().getAbsolutePath());
		    	deleteRecentProjectMenuItems();
		    	addRecentProjectMenuItems();
			    // bind the GUI to the fields
			    refreshGUI(MainWindowActions.GUI_ALL);
		    } catch (Exception ex) {
		    	logger.error(ex);
		    	JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), Messages.getString("MainWindowActions.ErrorOpeningProject"), JOptionPane.ERROR_MESSAGE);
		    }
	    }
	}
	/**
	 * Synchronize a Project data structure and the MainWindow GUI
	 * 
	 * @param flag GUI refresh flag<BR>
	 * <ul>
	 *   <li>GUI_TITLE_BAR</li>
	 *   <li>GUI_PREFS</li>
	 *   <li>GUI_ALL</li>
	 * </ul>
	 * The Title Bar handler is invoked from DocListener.
	 */
	public static void refreshGUI(int flag) {
		Project p = Project.getInstance();
		
		// skip this if we're setting GUI variables
		// otherwise, it will commit set variables again.
		inSettingGUI = true;
		if((flag & GUI_TITLE_BAR) == GUI_TITLE_BAR) {
		    // does not show suffix
			mainWindow.setTitle((p.isSaved() ? "" : "*") + (p.getName().substring(0, p.getName().length() - Project.TPRDSS_PROJECT_SUFFIX.length())));
		}
		// GUI_PREFS is 0x03 and already includes the GUI_TITLE_BAR bit. GUI_ALL is therefore also
		// 0x03, so a GUI_PREFS refresh updates the title as well. A flag of GUI_TITLE_BAR alone
		// (0x01) skips this block.
		if((flag & GUI_PREFS) == GUI_PREFS) {
			// light list
			// Model -> GUI
			mainWindow.gllLightsFolderJTF.setText(p.getGllLightsFolder());
			mainWindow.gllLightListJTF.setText(p.getGllLightList());

			// dssfilelist
			mainWindow.gdflExpTimeVarJTF.setText(p.getGdflExpTimeVar());
			mainWindow.gdflTempVarJTF.setText(p.getGdflTempVar());
			mainWindow.gdflOutputJTF.setText(p.getGdflOutput());
			mainWindow.gdflSeparateJTF.setText(p.getGdflSeparateFolder());
			mainWindow.gdflSeparateJCB.setSelected(p.isGdflSeparate());
			mainWindow.gdflDarkListJTF.setText(p.getGdflDarkList());
			mainWindow.gdflDssFileListJTF.setText(p.getGdflDssFileList());
			mainWindow.gdflLightListJTF.setText(p.getGdflLightList());

			// darklist
			mainWindow.gdlDarksFolderJTF.setText(p.getGdlDarksFolder());
			mainWindow.gdlDarkListJTF.setText(p.getGdlDarkList());
			mainWindow.gdlDarkDestinationFolderJTF.setText(p.getGdlDarkDestinationFolder());
			mainWindow.gdlRenameJCB.setSelected(p.isGdlRename());
			mainWindow.gdlRearrangeJCB.setSelected(p.isGdlRearrange());
			mainWindow.gdlPrefixJTF.setText(p.getGdlPrefix());
			mainWindow.gdlSuffixJTF.setText(p.getGdlSuffix());
			mainWindow.gdlDateTakenJCB.setSelected(p.isGdlDateTaken());
			mainWindow.gdlExpTimeVarJTF.setText(p.getGdlExpTimeVar());

			enableDisable();
		}
		if((flag & GUI_PREFS)  == GUI_PREFS) {
			// hide dark list tab.
			if(Boolean.valueOf(AppPrefs.getInstance().get(AppPrefs.disableGdl))) {
				// The check compares by identity and avoids removing a tab that is absent or
				// adding it twice.
				if(contains(mainWindow.tabbedPane2.getComponents(), mainWindow.generateDarkListJP))
					mainWindow.tabbedPane2.remove(mainWindow.generateDarkListJP);
			} else {
				if(!contains(mainWindow.tabbedPane2.getComponents(), mainWindow.generateDarkListJP))
					mainWindow.tabbedPane2.addTab(bundle.getString("MainWindow.generateDarkListJP.tab.title"), mainWindow.generateDarkListJP);
			}
			mainWindow.pack();
		}
		inSettingGUI = false;
	}

	private static boolean contains(Component[] components, JPanel panel) {
		for(Component c: components)
			if (c == panel)
				return true;
		return false;
	}

	/**
	 * Check project modifications, and if there are any changes, prompt the user
	 * to save the project. The application terminates until the user saves/discards
	 * the project or cancel the operation.
	 * 
	 * @return<ul><li>true: save operation succeeds or there are no changes</li><li>false: user cancells the operation</li></ul>
	 */
	protected boolean checkOnProjectClose() {
		Project p = Project.getInstance();

	    // Without a project there is nothing to lose.
	    if(p != null && !p.isSaved()) {
			int ret = JOptionPane.showConfirmDialog(mainWindow, Messages.getString("MainWindowActions.Project") + p.getName().substring(0, p.getName().length() - Project.TPRDSS_PROJECT_SUFFIX.length()) + Messages.getString("MainWindowActions.IsNotSavedWould"), Messages.getString("MainWindowActions.SaveProject"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	        if(ret == JOptionPane.YES_OPTION) {
	        	// With no project file yet, this opens Save As, which the user can cancel or which
	        	// can fail. The saved flag decides the result. NO falls through to true and
	        	// discards the changes.
	        	saveProject(null);
	        	// the save may be cancelled or fail
	        	return p.isSaved();
	        } else if(ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION)
	        	return false;
	    }
	    return true;
	}
	/**
	 * Handles Save Project menu.
	 * @param e Triggered event
	 */
	public void saveProject(ActionEvent e) {
		Project p = Project.getInstance();
    	// A project that was never saved has no file, so Save becomes Save As.
    	if(p.getFile() == null) {
    		saveProjectAs(e);
    	} else {
		    try {
		    	p.save();
		    	recentProjectList.add(p.getFile().getAbsolutePath());
		    	deleteRecentProjectMenuItems();
		    	addRecentProjectMenuItems();
			    refreshGUI(MainWindowActions.GUI_TITLE_BAR);
		    } catch (IOException ex) {
		    	logger.error(ex);
		    	JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), Messages.getString("MainWindowActions.ErrorSavingProject"), JOptionPane.ERROR_MESSAGE);
		    }
    	}
	}

	/**
	 * Before saving the project, check if any contents will be overwritten, and ask the
	 * user if the operation is OK.
	 * 
	 * @param file Will be overwritten
	 * @return <ul><li>true: The file does not exists, or the user is OK to overwrite the file</li><li>false: The user is not OK</li></ul>
	 */
	protected boolean preSaveCheck(File file) {
		if(file.exists()) {
			int ret = JOptionPane.showConfirmDialog(mainWindow, Messages.getString("MainWindowActions.Project") + file.getName() + Messages.getString("MainWindowActions.AlreadyExistsOverwrite"), Messages.getString("MainWindowActions.SaveProject"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	        if(ret != JOptionPane.OK_OPTION)
	        	return false;
		}
		return true;
	}
	/**
	 * Handles Save Project As menu.
	 * Uses FileChooser.
	 * @param e Triggered event
	 */
	public void saveProjectAs(ActionEvent e) {
		Project p = Project.getInstance();
		File file = p.getFile();
		// A new project is first offered beside the parent of the recent path, or in the user's
		// home folder when there is none.
		if (file == null) {
			String path = Project.getRecentPath();
			if (path != null)
				file = new File(new File(path).getParentFile(), p.getName());
			else
				file = new File(new File(userHome), p.getName());
		}
    	JFileChooser fc = FileChooserFactory.createFileChooser(Project.TPRDSS_PROJECTS, Project.TPRDSS_PROJECT_SUFFIX, file, Messages.getString("MainWindowActions.SaveProjectAs"));
	    int ret = fc.showSaveDialog(mainWindow);
	    if(ret == JFileChooser.APPROVE_OPTION) {
		    try {
			    // forced extension
			    file = fc.getSelectedFile();
			    // The suffix is added before preSaveCheck, so the overwrite question concerns the
			    // file actually written.
			    if(!file.getName().toLowerCase().endsWith(Project.TPRDSS_PROJECT_SUFFIX))
			    	file = new File(file.getPath() + Project.TPRDSS_PROJECT_SUFFIX);

			    // save project
			    if(preSaveCheck(file)) {
			    	p.save(file);
			    	recentProjectList.add(p.getFile().getAbsolutePath());
			    	deleteRecentProjectMenuItems();
			    	addRecentProjectMenuItems();
				    refreshGUI(MainWindowActions.GUI_TITLE_BAR);
			    }
		    } catch (IOException ex) {
		    	logger.error(ex);
		    	JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), Messages.getString("MainWindowActions.ErrorSavingProject"), JOptionPane.ERROR_MESSAGE);
		    }
	    }
	}

	private static List<OnExitListener> onExitListeners = new ArrayList<OnExitListener>();

	public void registerOnExitListener(OnExitListener listener) {
		onExitListeners.add(listener);
	}
	private void callOnExitListeners() {
		for (OnExitListener listener: onExitListeners) {
			listener.onExit();
		}
	}

	/**
	 * Open Preferences dialog.
	 * @param e Triggered event
	 */
	public void editPreferences(ActionEvent e) {
		Main.dlgPreferences = new DlgPreferences(mainWindow);
		Main.dlgPreferences.setVisible(true);
	}
	/**
	 * Show the About dialog.
	 * @param e Triggered event
	 */
	public void helpAbout(ActionEvent e) {
		Main.dlgAbout.setVisible(true);
	}
	/**
	 * Enable or disable fields in GUI elements based on <#rearrange> field, etc.
	 */
	protected static void enableDisable() {
		boolean rearrange = mainWindow.gdlRearrangeJCB.isSelected();
		// Renaming is possible only while rearranging is selected.
		boolean rename = rearrange && mainWindow.gdlRenameJCB.isSelected();
		boolean separate = mainWindow.gdflSeparateJCB.isSelected();

		// dark list
		mainWindow.gdlBrowseDarkDestinationFolderJB.setEnabled(rearrange);
		mainWindow.gdlDarkDestinationFolderJTF.setEnabled(rearrange);
		mainWindow.gdlExpTimeVarJTF.setEnabled(rearrange);
		mainWindow.gdlPrefixJTF.setEnabled(rename);
		mainWindow.gdlPrefixLabel.setEnabled(rename);
		mainWindow.gdlDateTakenJCB.setEnabled(rename);
		mainWindow.gdlDateTakenLabel.setEnabled(rename);
		mainWindow.gdlSuffixJTF.setEnabled(rename);
		mainWindow.gdlSuffixLabel.setEnabled(rename);
		mainWindow.gdlRenameExtLabel.setEnabled(rename);
		mainWindow.gdlRenameJCB.setEnabled(rearrange);

		// DSS file list
		mainWindow.gdflSeparateJTF.setEnabled(separate);
		mainWindow.gdflBrowseSeparateJB.setEnabled(separate);

		// generate button enabled
		boolean gllGenEnabled = true;
		boolean gdflGenEnabled = true;
		boolean gdlGenEnabled = true;

		Project p = Project.getInstance();
		if(p.getGllLightsFolder() == null || p.getGllLightsFolder().trim().equals("") ||
			p.getGllLightList() == null || p.getGllLightList().trim().equals("")		
		)
			gllGenEnabled = false;
		if(p.getGdflDarkList() == null || p.getGdflDarkList().trim().equals("") ||
			p.getGdflDssFileList() == null || p.getGdflDssFileList().trim().equals("") ||
			p.getGdflLightList() == null || p.getGdflLightList().trim().equals("") ||
			p.getGdflOutput() == null || p.getGdflOutput().trim().equals("") ||
			p.getGdflExpTimeVar() == null || p.getGdflExpTimeVar().trim().equals("") ||
			p.getGdflTempVar() == null || p.getGdflTempVar().trim().equals("")
 			
		)
			gdflGenEnabled = false;
		// The separate folder is required only when separate output is selected in the Project.
		if(gdflGenEnabled && p.isGdflSeparate() && (p.getGdflSeparateFolder() == null || p.getGdflSeparateFolder().trim().equals("")))
			gdflGenEnabled = false;
		if(p.getGdlDarksFolder() == null || p.getGdlDarksFolder().trim().equals("") ||
			p.getGdlDarkList() == null || p.getGdlDarkList().trim().equals("")
		)
			gdlGenEnabled = false;
		// The destination folder and exposure time variable are required only when rearranging.
		if(gdlGenEnabled && p.isGdlRearrange() && (p.getGdlDarkDestinationFolder() == null || p.getGdlDarkDestinationFolder().trim().equals("") ||
			p.getGdlExpTimeVar() == null || p.getGdlExpTimeVar().trim().equals("")		
			))
			gdlGenEnabled = false;
		mainWindow.gllGenerateLightListJB.setEnabled(gllGenEnabled);
		mainWindow.gdflGenerateDSSFileListJB.setEnabled(gdflGenEnabled);
		mainWindow.gdlGenerateDarkListJB.setEnabled(gdlGenEnabled);
	}
	/**
	 * File Accessor for Exiftool
	 */
	protected static class ExiftoolFileAccessor implements FileAccessor {
		protected String extension;
		protected LinkedBlockingQueue<File> fileQueue;
		/**
		 * Constructs ExiftoolFileAccessor.
		 * 
		 * @param extension suffix
		 * @param fileQueue Blocking queue where qualified files will be put
		 */
		public ExiftoolFileAccessor(String extension, LinkedBlockingQueue<File> fileQueue) {
			// A leading dot is stripped because the test below adds its own. An empty extension
			// would make charAt(0) throw.
			if (extension.charAt(0) == '.')
				this.extension = extension.substring(1);
			else
				this.extension = extension;
			this.fileQueue = fileQueue;
		}
		/**
		 * File accessor method. 
		 * This can be the most appropriate place to put a picture file into a file queue.
		 */
		public boolean access(File file) {
			// The file name is lower-cased before the comparison, so the extension preference
			// matches only when it is lower case.
			if(file.isFile() && file.getName().toLowerCase().endsWith("." + extension)) {
				try {
					// put blocks while the queue holds 200 files, which pauses the directory scan.
					fileQueue.put(file);
				} catch (InterruptedException e) {
					stackTrace2Log(e);
				}
			}
			// True is returned for every file, whether or not it was queued.
			return true;
		}
	}
	/**
	 * Indicate if the application is in wait state.
	 * 
	 * @return to indicate if the application is in wait state
	 */
	public boolean getWaitState() {
		return MainWindowActions.mainWindow.getGlassPane().isVisible();
	}
	private AWTEventListener awtEventListener = null;
	/**
	 * Show Waiting Cursor by covering the MainWindow by a transparent GlassPane.
	 * 
	 * <b>Please note that this does not surely prevent certain KeyboardEvents, e.g., F-key, etc.</b>
	 * 
	 * @param wait In wait state.
	 */
	public void setWaitState(boolean wait) {
		if (wait) {
			// An earlier listener is removed first, so repeated calls with true do not stack
			// listeners.
			if (awtEventListener != null)
				Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
			awtEventListener = new AWTEventListener() {
				@Override
				public void eventDispatched(AWTEvent event) {
				}
			};
			Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener, Long.MAX_VALUE);
		} else {
			Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
			awtEventListener = null;
		}
		
		// Showing the glass pane displays the wait cursor set on it in initGUI.
		if(getWaitState() != wait)
			MainWindowActions.mainWindow.getGlassPane().setVisible(wait);
	}

	private int count = 0;
	private Thread generateFileListThread = null;

	/**
	 * Thin wrapper for _generateFileList()
	 * 
	 * @param p Associated Project
	 * @param picFolder Folder which contains picture files.
	 * @param picList File list as produced from scanning the files. The file cordinates to be used by DSS.
	 */
	protected void generateFileList(Project p, File picFolder, File picList) {
		// wait for a previous run to finish
		waitForGenerateFileListThread();
		generateFileListThread = new Thread(new Runnable() {
			@Override
			public void run() {
				_generateFileList(p, picFolder, picList);
			}
			
		});
		generateFileListThread.start();

	}
	private void waitForGenerateFileListThread() {
		if(generateFileListThread != null) {
			try {
				generateFileListThread.join();
				generateFileListThread = null;
			} catch (InterruptedException e) {
				stackTrace2Log(e);
			}
		}
	}

	/**
	 * The method which generates actual Picture File lists.
	 * 
	 * @param p Associated Project
	 * @param picFolder Folder which contains picture files.
	 * @param picList File list as produced from scanning the files. The file cordinates to be used by DSS.
	 */
	protected void _generateFileList (Project p, File picFolder, File picList) {
		String extension = AppPrefs.getInstance().get(AppPrefs.extension);
		
		// Both queues hold at most 200 items. A full queue blocks the producer, so the scanner and
		// the workers can run no further ahead than that.
		LinkedBlockingQueue<File> picFileQueue = new LinkedBlockingQueue<File>(200); // scanner -> exiftool
		LinkedBlockingQueue<String> fileOutQueue = new LinkedBlockingQueue<String>(200); // exiftool -> outputfile
		// One worker per processor plus one, so 4 processors give 5 exiftool threads. The array
		// length also sets how many stop markers are queued.
		Thread[] threads = new Thread[Runtime.getRuntime().availableProcessors() + 1];
		
		BufferedWriter writer = null;
		try {
			// the GUI is changed on the event dispatch thread, in the order of the changes
			SwingUtilities.invokeLater(() -> {
				mainWindow.gllGenerateLightListJB.setEnabled(false);
				setWaitState(true);
			});
			try {
				// *** start file output thread ***
				// the file list is always UTF-8
			    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(picList), "UTF-8"));
				
				SwingUtilities.invokeLater(() -> {
					mainWindow.generatedJTA.setText("");
					mainWindow.logJTA.setText("");
				});

				// ** pool of exiftool threads **
				createPicFileThreads(picFileQueue, fileOutQueue, threads);
				
				// ** file output thread **
				Thread fileOutThread = this.createFileOutThread(writer, fileOutQueue);
	
				// *** recursive directory scanner ***
				DirectoryScanner ds = new DirectoryScanner(new ExiftoolFileAccessor(extension, picFileQueue)); // pass picFileQueue to ExiftoolFileAccessor, where it will put qualified files.
				count = 0;
				try {
					ds.recurse(picFolder); // blocking. picFileThreads are feeding.
				} finally {
					// *** graceful termination, also when the scan fails ***
					// terminate picFileThreads. (block until all the threads can put a terminate marker in)
					terminatePicFileThreads(picFileQueue, threads);
					// wait for picFileThreads termination
					joinThreads(threads);

					// terminate fileOutThread.
					fileOutQueue.put("stop"); // blocking until slot available
					fileOutThread.join();
				}

				String str = count + Messages.getString("MainWindowActions.PicFilesScanned");
				
				text2LogPanel(str);
				
			} catch (Exception e) {
				stackTrace2Log(e);
			} finally {
				// The writer is closed only after the writer thread has been joined, so no write
				// is still pending. Closing flushes the buffered lines.
				if(writer != null)
					try {
						writer.close();
					} catch (IOException e) {
						stackTrace2Log(e);
					}
			}
		} finally {
			// This runs even after a failure, so the button and the cursor are always restored.
			SwingUtilities.invokeLater(() -> {
				mainWindow.gllGenerateLightListJB.setEnabled(true);
				
				// show scan result pane
				mainWindow.tabbedPane1.setSelectedComponent(mainWindow.logJSP);
				setWaitState(false);
			});
		}
	}
	
	static void text2LogPanel(String str) {
		// called from the worker threads: insert on the event dispatch thread, in order
		if(!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> text2LogPanel(str));
			return;
		}
		try {
			StyledDocument doc = mainWindow.logJTA.getStyledDocument();
			doc.insertString(doc.getLength(), str, doc.getStyle(STYLE_REGULAR));
		}
		catch(BadLocationException e)
		{
		}
	}
	/**
	 * Scroll a pane to its end, on the event dispatch thread, after the changes queued before.
	 * 
	 * @param pane Log or Generated pane
	 */
	static void scrollToEnd(JScrollPane pane) {
		SwingUtilities.invokeLater(() -> {
			JScrollBar sb = pane.getVerticalScrollBar();
			// Maximum minus visible amount is the largest value the scroll bar accepts, which is
			// the bottom. Because this is queued, it runs after the inserts queued before it.
			sb.setValue(sb.getMaximum() - sb.getVisibleAmount());
		});
	}
	/**
	 * This method does not switch threads. stackTrace2Log calls it through invokeLater.
	 */
	static void error2LogPanel(String str) {
		try {
			StyledDocument doc = mainWindow.logJTA.getStyledDocument();
			doc.insertString(doc.getLength(), str, doc.getStyle(STYLE_RED));
		}
		catch(BadLocationException e)
		{
		}
	}

	private Thread createFileOutThread(final BufferedWriter writer, final LinkedBlockingQueue<String> fileOutQueue) {
		Thread thread =new Thread(new Runnable() {
			@Override
			public void run() {
				while(true) {
					try {
						String str = fileOutQueue.take();
						if(str.equals("stop"))
							break;
						SwingUtilities.invokeLater(() -> mainWindow.generatedJTA.append(str));
						scrollToEnd(mainWindow.generatedJSP);
						// Only this thread writes to the file, so lines appear in queue order. A
						// failed write is logged and the loop goes on with the next entry.
						writer.write(str);
					} catch (IOException e) {
						stackTrace2Log(e);
					} catch (InterruptedException e) {
						stackTrace2Log(e);
						return;
					}
				}
			}
		});
		thread.start();
		return thread;
	}
	protected void joinThreads(Thread[] threads) throws InterruptedException {
		// wait for picFileThreads termination
		for(int i = 0; i < threads.length; i++) {
			threads[i].join();
		}
	}
	private void terminatePicFileThreads(LinkedBlockingQueue<File> picFileQueue, Thread[] threads) throws InterruptedException {
		// terminate picFileThreads
		for(int i = 0; i < threads.length; i++) {
			picFileQueue.put(new File(""));
		}
	}
	private void createPicFileThreads(final LinkedBlockingQueue<File> picFileQueue, final LinkedBlockingQueue<String> fileOutQueue, Thread[] threads) {
		for(int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					while(true) {
						File file = null;
						try {
							file = picFileQueue.take();
							if(file.getName().trim().equals(""))
								return;

							// Only these three tags are requested from exiftool, and
							// TempIsoExpTimeParser turns the output into the map.
							ExifMap exifMap = ExifReader.getExif(file, "-CameraTemperature -ISO -ExposureTime", new TempIsoExpTimeParser());
							String temp = exifMap.get(ExifMap.TEMPERATURE);
							String iso = exifMap.get(ExifMap.ISO);
							String exp = exifMap.get(ExifMap.EXPOSURE_TIME);
							// put blocks while 200 entries wait for the writer thread.
							fileOutQueue.put(createPicListEntry(file, temp, iso, exp));
							
							// several worker threads update the counter
							synchronized (MainWindowActions.this) {
								count++;
							}
						} catch (IOException e) {
							stackTrace2Log(e);
						} catch (InterruptedException e) {
							stackTrace2Log(e);
							return;
						} catch (ExiftoolParserException e) {
							stackTrace2Log(e);
						}
					}
				}
			});
			threads[i].start();
		}
	}
	/**
	 * Create a picture list entry.
	 * 
	 * @param file Picture file
	 * @param temp Camera temperature
	 * @param iso  ISO value
	 * @param exp  Exposure time
	 * @return         Picture list entry.
	 */
	public static String createPicListEntry(File file, String temp, String iso, String exp) {
		// The three values come first and the path last, so a path containing spaces stays in one
		// field. A null value is written as "null". With 25, 800 and 30 the line reads "25 800 30
		// " followed by the path and a newline.
		return temp + " " + iso + " " + exp + " " + file.getAbsolutePath() + "\n";
	}
	/**
	 * Log an exception.
	 * 
	 * @param e Alias for stackTrace2Log(null, e)
	 * @return  Alias for stackTrace2Log(null, e)
	 */
	static String stackTrace2Log(Exception e) {
		return stackTrace2Log(null, e);
	}
	/**
	 * Log an exception with custom message.
	 * 
	 * @param logStr If <b>logStr</b> is null, then eliminates the parameter.
	 * @param  e     Exception which triggered the method.
	 * @return       Stack trace of the exception <b>e</b>.
	 */
	static String stackTrace2Log(String logStr, Exception e) {
		if(logStr == null) {
			logger.error(e);
		} else {
			logger.error(logStr, e);
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		e.printStackTrace(pw);
		String str = sw.toString();
		// inserting string "ERROR" so we can find the error position in logJTA
		SwingUtilities.invokeLater(() -> error2LogPanel("ERROR: " + str));
		scrollToEnd(mainWindow.logJSP);
		return str;
	}
}
