/*
 * Handles the light-frame tab of the main window. The choosers store the lights folder and the
 * light list in the Project singleton, and Generate checks the folder and then builds the list
 * with generateFileList. The chosen light list is also stored as the gdfl light list and shown in
 * its text field, so both tabs point at the same file.
 */
package com.zalnetor.tprdss.gui.actions;

import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.util.Project;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class MainWindowGllActions extends MainWindowActions {

	/***********************
	 * 	LIGHTS FOLDER
	 ***********************/
	
	public void gllBrowseLightsFolder(ActionEvent e) {
		// The chooser starts at the last lights folder kept in preferences, falling back to the
		// user's home; an approved pick updates preferences, the project and the field.
		JFileChooser fc = FileChooserFactory.createDirectoryChooser(LIGHTS_FOLDER, new File(mainWindowPrefs.get(PK_RECENT_GLL_LIGHTS_FOLDER, userHome)), Messages.getString("MainWindowGllActions.SelectLightFolder"));
		int ret = fc.showDialog(mainWindow, Messages.getString("MainWindowAdActions.Choose"));
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			mainWindowPrefs.put(PK_RECENT_GLL_LIGHTS_FOLDER, path);
			Project.getInstance().setGllLightsFolder(path);
			mainWindow.gllLightsFolderJTF.setText(path);
		}
	}
	
	/***********************
	 * 	LIGHT LIST
	 ***********************/
	
	public void gllBrowseLightList(ActionEvent e) {
		// The chooser opens in the current lights folder with the current light list preselected.
		JFileChooser fc = FileChooserFactory.createFileChooser(
				Project.getInstance().getGllLightsFolder(), 
				Project.getInstance().getGllLightList(), null, "lightlist", LIGHT_LIST, 
				LIGHT_LIST_SUFFIX, Messages.getString("MainWindowGllActions.SpecifyLightListToCreate"));
		int ret = fc.showDialog(mainWindow, Messages.getString("MainWindowAdActions.Choose"));
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			// A name without a dot gets LIGHT_LIST_SUFFIX appended; a name with any dot is kept as
			// typed.
			if (file.getName().indexOf('.') == -1) {
				path += LIGHT_LIST_SUFFIX;
			}
			Project.getInstance().setGllLightList(path);
			// The same path also becomes the gdfl light list, which keeps both tabs in step.
			Project.getInstance().setGdflLightList(path);
			mainWindow.gllLightListJTF.setText(path);
			mainWindow.gdflLightListJTF.setText(path);
		}
	}
	
	/***************************************
	 * 
	 *    GENERATE
	 * 
	 **************************************/

	public void gllGenerate(ActionEvent e) {
		if (validate() == false) {
			return;
		}
		
		Project p = Project.getInstance();
		
		File picFolder = new File(p.getGllLightsFolder());
		File picList = new File(p.getGllLightList());
		
		// Switches to the generated-list tab before the list is produced.
		mainWindow.tabbedPane1.setSelectedComponent(mainWindow.generatedJSP);
		generateFileList(p, picFolder, picList);
	}
	
	/*****************************
	 * 
	 * VALIDATE
	 * 
	 ****************************/

	private boolean validate() {
		// Only the lights folder is checked; unlike the dark list, no confirmation is asked when
		// the light list already exists.
		Project p = Project.getInstance();
		
		/* lights folder exists ? */
		File file  = new File(p.getGllLightsFolder());
		if (file.exists() == false) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGllActions.LightsFolderDoesNotExist"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (file.isDirectory() == false) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGllActions.LightsFolderIsNotADirectory"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}
}
