/*
 * Backs the preferences dialog with static handlers. opened copies each AppPrefs value into its
 * dialog field and keeps the stored extension in a static field. ok validates the extension field,
 * writes every field back to AppPrefs, lets the main window inherit the values and refreshes it.
 * cancel and closing only check the extension saved by opened, so opened must run first. browse
 * only fills the dark list field, which reaches AppPrefs through ok.
 */
package com.zalnetor.tprdss.gui.actions;

import com.zalnetor.tprdss.Main;
import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.util.AppPrefs;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DlgPreferencesActions {

	/**
	 * Extension as stored when the dialog opened; cancel and closing test this value, not the
	 * field, so clearing the field never blocks leaving without saving.
	 */
	private static String extension;
	
	public static void ok(ActionEvent e) {
		AppPrefs ap = AppPrefs.getInstance();
		
		// validate dialog
		if (!check(false)) {
			return;
		}

		// edit preferences
		ap.set(AppPrefs.darkList, Main.dlgPreferences.darkListJTF.getText());
		// Stored as the strings "true" or "false", which opened reads back through
		// Boolean.valueOf.
		ap.set(AppPrefs.disableGdl, Main.dlgPreferences.disableGenerateDarkListJCB.isSelected() ? "true" : "false");
		ap.set(AppPrefs.expTimeVar, Main.dlgPreferences.expTimeVarJTF.getText());
		// Lowercased before storing, so "FIT" and "fit" are saved the same way.
		ap.set(AppPrefs.extension, Main.dlgPreferences.extensionJTF.getText().toLowerCase());
		ap.set(AppPrefs.tempVar, Main.dlgPreferences.tempVarJTF.getText());

		// inherit edited preferences
		MainWindowActions.inheritPrefs();
		
		// close dialog and refresh GUI
		Main.dlgPreferences.dispose();
		MainWindowActions.refreshGUI(MainWindowActions.GUI_ALL);
	}

	/**
	 * With checkAppPrefs true the saved extension is tested, otherwise the field text; whitespace
	 * only counts as empty, shows the error dialog and returns false.
	 */
	private static boolean check(boolean checkAppPrefs) {
		if ((checkAppPrefs && extension.trim().equals("")) ||
				(!checkAppPrefs && Main.dlgPreferences.extensionJTF.getText().trim().equals(""))) {
			JOptionPane.showMessageDialog(MainWindowActions.mainWindow,
					Messages.getString("DlgPreferencesActions.ConfirmPicFileExt"),
					Messages.getString("DlgPreferencesActions.Error"), JOptionPane.OK_OPTION);
			return false;
		}
		return true;
	}

	public static void opened(WindowEvent e) {
		AppPrefs ap = AppPrefs.getInstance();
		
		// Read values from app preferences
		Main.dlgPreferences.darkListJTF.setText(ap.get(AppPrefs.darkList));
		// Boolean.valueOf yields true only for "true" in any case, so any other value unchecks the
		// box.
		Main.dlgPreferences.disableGenerateDarkListJCB.setSelected(Boolean.valueOf(ap.get(AppPrefs.disableGdl)));
		Main.dlgPreferences.expTimeVarJTF.setText(ap.get(AppPrefs.expTimeVar));
		Main.dlgPreferences.extensionJTF.setText(ap.get(AppPrefs.extension));
		Main.dlgPreferences.tempVarJTF.setText(ap.get(AppPrefs.tempVar));
		
		// save extension in case it is invalidated from GUI
		extension = ap.get(AppPrefs.extension);
	}

	public static void cancel(ActionEvent e) {
		// avoid invalid dialog cancel
		if (!check(true)) {
			return;
		}

		// close dialog
		Main.dlgPreferences.dispose();
	}

	public static void closing(WindowEvent e) {
		// avoid invalid dialog closing
		if (!check(true)) {
			return;
		}

		// close dialog
		Main.dlgPreferences.dispose();
	}

	public static void browse(ActionEvent e) {
		// The empty path gives the chooser no start file.
		JFileChooser fc = FileChooserFactory.createFileChooser(MainWindowActions.DARK_LIST, MainWindowActions.DARK_LIST_SUFFIX, "",
						Messages.getString("DlgPreferencesActions.OpenDarkList"));

		// display the file chooser
		int ret = fc.showOpenDialog(MainWindowActions.mainWindow); 

		// update the GUI
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			// Only the field changes; the path is saved when ok runs.
			Main.dlgPreferences.darkListJTF.setText(path);
		}
	}
}
