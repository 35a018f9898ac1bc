/*
 * Handles the main window tab that generates a DSS file list. Each browse handler seeds a chooser
 * from the Project value and, on approval, writes the path to mainWindowPrefs under its recent
 * key, to Project and to the text field. gdflGenerate validates the input files, waits for an
 * earlier run and starts a worker thread that reads Project, parses both margins and runs
 * Arrangement's arrange, optional separate and write, posting GUI changes to the event dispatch
 * thread. onExit waits for that thread.
 */
package com.zalnetor.tprdss.gui.actions;

import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.util.Arrangement;
import com.zalnetor.tprdss.util.ArrangementListener;
import com.zalnetor.tprdss.util.Project;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MainWindowGdflActions extends MainWindowActions implements OnExitListener {

	public MainWindowGdflActions() {
		// Registration lets onExit join a running generation before the application exits.
		registerOnExitListener(this);
	}
	
	public void gdflBrowseDarkList(ActionEvent e) {
		JFileChooser fc = FileChooserFactory.
				createFileChooser(Project.getInstance().getGdflDarkList(),
						null, PK_RECENT_GDFL_DARK_LIST, null, DARK_LIST, DARK_LIST_SUFFIX, Messages.getString("MainWindowGdflActions.SelectDarkList"));

		// display the file chooser
		int ret = fc.showOpenDialog(mainWindow); 

		// update the GUI
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			mainWindowPrefs.put(PK_RECENT_GDFL_DARK_LIST, path);
			Project.getInstance().setGdflDarkList(path);
			mainWindow.gdflDarkListJTF.setText(path);
		}
	}

	public void gdflBrowseDSSFileList(ActionEvent e) {
		JFileChooser fc = FileChooserFactory.
				createFileChooser(Project.getInstance().getGdflDssFileList(),
						null, PK_RECENT_GDFL_DSS_FILE_LIST, null, DSS_FILE_LIST, DSS_FILE_LIST_SUFFIX,
						Messages.getString("MainWindowGdflActions.SelectAlmostEmptyDSSFileList"));
		
		// display the file chooser
		int ret = fc.showOpenDialog(mainWindow); 

		// update the GUI
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			mainWindowPrefs.put(PK_RECENT_GDFL_DSS_FILE_LIST, path);
			Project.getInstance().setGdflDssFileList(path);
			mainWindow.gdflDssFileListJTF.setText(path);
		}
	}

	public void gdflBrowseLightListGenDSS(ActionEvent e) {
		JFileChooser fc = FileChooserFactory.
				createFileChooser(Project.getInstance().getGdflLightList(),
						null, PK_RECENT_GDFL_LIGHT_LIST, null, LIGHT_LIST, LIGHT_LIST_SUFFIX,
						Messages.getString("MainWindowGdflActions.SelectLightList"));
		
		// display the file chooser
		int ret = fc.showOpenDialog(mainWindow); 

		// update the GUI
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			mainWindowPrefs.put(PK_RECENT_GDFL_LIGHT_LIST, path);
			Project.getInstance().setGdflLightList(path);
			mainWindow.gdflLightListJTF.setText(path);
		}
	}

	public void gdflBrowseOutput(ActionEvent e) {
		JFileChooser fc = FileChooserFactory.
				createFileChooser(Project.getInstance().getGdflOutput(),
						Project.getInstance().getGdflLightList(), PK_RECENT_GDFL_OUT_DSS_FILE_LIST, "out",
						DSS_FILE_LIST, DSS_FILE_LIST_SUFFIX, Messages.getString("MainWindowGdflActions.SpecifyDSSLightListToCreate"));
		
		// display the file chooser
		int ret = fc.showOpenDialog(mainWindow); 

		// update the GUI
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			// append the default extension when the file name has none
			if (file.getName().indexOf('.') == -1) {
				path += DSS_FILE_LIST_SUFFIX;
			}
			mainWindowPrefs.put(PK_RECENT_GDFL_OUT_DSS_FILE_LIST, path);
			Project.getInstance().setGdflOutput(path);
			mainWindow.gdflOutputJTF.setText(path);
		}
	}

	public void gdflBrowseSeparate(ActionEvent e) {
		String path = Project.getInstance().getGdflLightList();
		// Without a light list, the parent of the last separation folder is used so that folder
		// shows as an entry, or the home folder when none was saved.
		if (path == null) {
			path = mainWindowPrefs.get(PK_RECENT_GDFL_SEPARATE_FOLDER, null);
			if (path == null) {
				path = userHome;
			} else {
				path = new File(path).getParent();
			}
		}
		JFileChooser fc = FileChooserFactory.
				createDirectoryChooser(SEPARATE_FOLDER, new File(path),
						Messages.getString("MainWindowGdflActions.SpecifySeparationFolder"));

		// display the file chooser
		int ret = fc.showOpenDialog(mainWindow); 

		// update the GUI
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			path = file.getPath();
			mainWindowPrefs.put(PK_RECENT_GDFL_SEPARATE_FOLDER, path);
			Project.getInstance().setGdflSeparateFolder(path);
			mainWindow.gdflSeparateJTF.setText(path);
		}
	}

	public void gdflSeparate(ActionEvent e) {
		// Stored in Project before enableDisable and the title bar refresh run.
		Project.getInstance().setGdflSeparate(mainWindow.gdflSeparateJCB.isSelected());
		enableDisable();
		refreshGUI(GUI_TITLE_BAR);
	}
	
	/**
	 * Gets Arrangement's messages on the worker thread; generated text is appended through
	 * invokeLater.
	 */
	private static class ArrListener implements ArrangementListener {
		@Override
		public void log(String message) {
			text2LogPanel(message);
			scrollToEnd(mainWindow.logJSP);
		}
	
		@Override
		public void generated(String message) {
			SwingUtilities.invokeLater(() -> mainWindow.generatedJTA.append(message));
			scrollToEnd(mainWindow.generatedJSP);
		}
	
	}

	/**
	 * At most one worker is tracked; null before the first run or after a join completes.
	 */
	private Thread generateThread = null;
	
	public void gdflGenerate(ActionEvent e) {
		// Validation runs on the calling thread, before any wait or GUI change.
		if (!validate()) {
			return;
		}

		// Blocks the caller until a previous run ends, so runs never overlap.
		waitForGenerateThread();

		generateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				_gdflGenerate();
			}
		});
		
		generateThread.start();
	}
	
	private void waitForGenerateThread() {
		if (generateThread != null) {
			try {
				generateThread.join();
				// Cleared only after a completed join; if interrupted, the reference stays and the
				// next call joins again.
				generateThread = null;
			} catch (InterruptedException e) {
				stackTrace2Log(e);
			}
		}
	}
	
	private void _gdflGenerate() {
		Project project = Project.getInstance();
		String lightListPath = project.getGdflLightList();
		String dssFileListPath = project.getGdflDssFileList();
		// Non-numeric text reads as -1, e.g. "abc" gives -1, which checkValues refuses.
		double secondsMargin = parseMargin(project.getGdflExpTimeVar());
		double tprMargin = parseMargin(project.getGdflTempVar());
		String outputPath = project.getGdflOutput();
		String darkListPath = project.getGdflDarkList();

		// validate the input fields from GUI
		if(!checkValues(secondsMargin, tprMargin)) {
			// Returns before the GUI is put into the wait state, so nothing must be restored.
			return;
		}

		Arrangement arrangement = new Arrangement(darkListPath, lightListPath, dssFileListPath,
				outputPath, secondsMargin, tprMargin);
		ArrListener listener = new ArrListener();
		arrangement.setListener(listener);
		
		// the GUI is changed on the event dispatch thread, in the order of the changes
		SwingUtilities.invokeLater(() -> {
			mainWindow.generatedJTA.setText("");
			mainWindow.logJTA.setText("");
			setWaitState(true);
			mainWindow.gdflGenerateDSSFileListJB.setEnabled(false);
		});
		
		try {

			arrangement.arrange();

			// Separation runs only with the flag set; validate checked the folder when the run
			// started.
			if (project.isGdflSeparate()) {
				String separatePath = project.getGdflSeparateFolder();
				arrangement.separate(separatePath);
			}
			
			arrangement.write();
		} catch (IOException e) {
			// The IOException is logged and the run ends; write is skipped if arrange or separate
			// failed.
			stackTrace2Log(e);
			return;
		} finally {
			// Runs on every exit from the try, including the return in the catch, so the button
			// and wait state are always restored.
			SwingUtilities.invokeLater(() -> {
				mainWindow.gdflGenerateDSSFileListJB.setEnabled(true);
				setWaitState(false);
			});
		}
	}

	/**
	 * Read a margin field; text that is not a number reads as -1, which checkValues refuses.
	 * 
	 * @param value Text of the field
	 * @return The margin
	 */
	private static double parseMargin(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Reports only the first bad margin, exposure time before temperature; zero passes.
	 */
	private boolean checkValues(double secondsMargin, double tprMargin) {
		String field = null;
		

		if (secondsMargin < 0) {
			field = Messages.getString("MainWindowGdflActions.ExpTime");
		} else if (tprMargin < 0) {
			field = Messages.getString("MainWindowGdflActions.Temp");
		}

		if(field != null) {
			JOptionPane.showMessageDialog(mainWindow,
					field + Messages.getString("MainWindowGdflActions.valueInvalid"), Messages.getString("MainWindowGdflActions.Error"), JOptionPane.OK_OPTION);
			return false;
		}
		
		return true;
	}
	
	public void gllLightListJTFFocusLost() {
		// Copies the light list typed on another tab into this tab's field; Project is not updated
		// here.
		mainWindow.gdflLightListJTF.setText(mainWindow.gllLightListJTF.getText());
	}

	@Override
	public void onExit() {
		// Blocks until a running generation has finished.
		waitForGenerateThread();
	}
	
	/**
	 * Checks dark list, DSS file list, light list and, when separating, the separation folder, in
	 * that order; the first failure shows one error dialog and returns false.
	 */
	private boolean validate() {
		Project p = Project.getInstance();

		File file = new File(p.getGdflDarkList());
		if (!file.exists()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.DarkListDoesNotExist"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!file.isFile()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.DarkListIsNotARegularFile"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		file = new File(p.getGdflDssFileList());
		if (!file.exists()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.DSSFileListDoesNotExist"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!file.isFile()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.DSSFileListIsNotARegularFile"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		file = new File(p.getGdflLightList());
		if (!file.exists()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.LightListDoesNotExist"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!file.isFile()) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.LightListIsNotARegularFile"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (p.isGdflSeparate()) {
			file = new File(p.getGdflSeparateFolder());
			if (!file.exists()) {
				JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.SeparateFolderDoesNotExist"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (!file.isDirectory()) {
				JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdflActions.SeparateFolderIsNotAdirectory"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
}
