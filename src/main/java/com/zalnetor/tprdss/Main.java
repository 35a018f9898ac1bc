package com.zalnetor.tprdss;

import com.zalnetor.tprdss.gui.DlgAbout;
import com.zalnetor.tprdss.gui.DlgPreferences;
import com.zalnetor.tprdss.gui.actions.MainWindowActions;
import com.zalnetor.tprdss.gui.actions.MainWindowGdflActions;
import com.zalnetor.tprdss.gui.actions.MainWindowGdlActions;
import com.zalnetor.tprdss.gui.actions.MainWindowGllActions;
import com.zalnetor.tprdss.util.AppPrefs;
import com.zalnetor.tprdss.util.prefs.PrefsFactory;

import java.io.File;

/**
 * TPRDSS start: registers the program's preferences store, loads the
 * application preferences and opens the main window.
 */
public class Main {
	/** Actions of the menus. */
	public static MainWindowActions mainWindowActions;
	/** Actions of the Generate Light List tab. */
	public static MainWindowGllActions mainWindowGllActions;
	/** Actions of the Generate DSS File List tab. */
	public static MainWindowGdflActions mainWindowGdflActions;
	/** Actions of the Generate Dark List tab. */
	public static MainWindowGdlActions mainWindowGdlActions;
	/** The Preferences dialog, while it is open. */
	public static DlgPreferences dlgPreferences;
	/** The About dialog. */
	public static DlgAbout dlgAbout;

	public static void main(String[] args) throws Exception {
		// before anything touches java.util.prefs
		System.setProperty("java.util.prefs.PreferencesFactory", PrefsFactory.class.getName());
		AppPrefs.getInstance().open(new File(System.getProperty("user.home") + "/TPRDSS/preferences.xml"));

		mainWindowActions = new MainWindowActions();
		mainWindowGllActions = new MainWindowGllActions();
		mainWindowGdflActions = new MainWindowGdflActions();
		mainWindowGdlActions = new MainWindowGdlActions();
		mainWindowActions.initGUI();
		dlgAbout = new DlgAbout(MainWindowActions.mainWindow);
	}
}
