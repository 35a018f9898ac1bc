/*
 * Drives the program end to end through the Swing window that Main.main opens once in start(),
 * with a preferences file written beforehand under a user.home that must lie under target/. Every
 * test shares that window through w, the Project singleton and AppPrefs, so tests set the fields
 * and check boxes they depend on rather than relying on what an earlier test left. Actions run on
 * the event dispatch thread through edt, or through invokeLater when they open a modal dialog that
 * would block it. The test thread then polls with waitUntil for the dialogs, titles, log lines and
 * files the program produces.
 */
package com.zalnetor.tprdss.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnetor.tprdss.Main;
import com.zalnetor.tprdss.gui.MainWindow;
import com.zalnetor.tprdss.util.AppPrefs;
import com.zalnetor.tprdss.util.Project;
import com.zalnetor.tprdss.util.prefs.Prefs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the program, each through the window that Main starts (once, under Xvfb,
 * with user.home under target/).
 */
public class MainJobsTest {

	/**
	 * user.home as the test JVM sees it; start() deletes the TPRDSS folder beneath it, so it must
	 * point under target/.
	 */
	private static final File HOME = new File(System.getProperty("user.home"));
	private static MainWindow w;
	/**
	 * Read straight after start, before any test can rename the window by making, saving or
	 * opening a project.
	 */
	private static String startTitle;

	/**
	 * A new folder for each test holding pictures, lists and project files, removed when that test
	 * ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs once for the class: Main.main opens user.home/TPRDSS/preferences.xml at startup, so the
	 * file has to exist before Main.main is called.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Stops the run before the delete below could touch a real home folder.
		assertTrue("user.home must lie under target/", HOME.getPath().contains("target"));
		// Clears what an earlier run left, so the preferences read are only the three written
		// here.
		FileUtils.deleteDirectory(new File(HOME, "TPRDSS"));
		new File(HOME, "TPRDSS").mkdirs();
		Properties p = new Properties();
		p.setProperty("extension", "cr2");
		p.setProperty("expTimeVar", "10");
		p.setProperty("tempVar", "2");
		// Properties XML is what AppPrefs is expected to read; the later check of "cr2" confirms
		// the values arrived.
		try (OutputStream os = new FileOutputStream(new File(HOME, "TPRDSS/preferences.xml"))) {
			p.storeToXML(os, null);
		}
		// Main.main returns once initGUI has built the window, so the window can be read
		// immediately.
		Main.main(new String[0]);
		w = MainWindowActions.mainWindow;
		startTitle = w.getTitle();
	}

	@Test
	public void startOpensTheNewProjectWithThePreferencesRead() {
		assertEquals("New Project", startTitle);
		assertTrue(w.isShowing());
		// Tab order matters to other tests: the preferences test counts tabs and the digit check
		// selects index 0.
		assertEquals("Generate Light List", w.tabbedPane2.getTitleAt(0));
		assertEquals("Generate DSS File List", w.tabbedPane2.getTitleAt(1));
		assertEquals("Generate Dark List", w.tabbedPane2.getTitleAt(2));
		assertEquals("Log", w.tabbedPane1.getTitleAt(0));
		assertEquals("Generated", w.tabbedPane1.getTitleAt(1));
		assertEquals("cr2", AppPrefs.getInstance().get(AppPrefs.extension));
	}

	@Test
	public void newProjectAsksAgainForAnEmptyName() throws Exception {
		// Marks the current project saved so New Project goes straight to the name prompt instead
		// of asking to save first.
		Project.getInstance().setSaved(true);
		// invokeLater, because the name prompt is modal: doClick would not return until it closed,
		// and edt would wait with it.
		SwingUtilities.invokeLater(() -> w.newProjectMI.doClick());
		// OK with the name left empty gives an Error dialog, after which the name is asked for
		// again.
		click(dialog("New Project"), "OK");
		click(dialog("Error"), "OK");
		JDialog ask = dialog("New Project");
		type(find(ask, JTextField.class, null), "Orion");
		click(ask, "OK");
		waitUntil(() -> "Orion".equals(w.getTitle()));
		// the event that set the title fills the fields from the preferences after it
		edt(() -> { });
		// "10" is the expTimeVar value written to preferences.xml in start().
		assertEquals("10", w.gdflExpTimeVarJTF.getText());
		// the project holds them too, and is still saved
		assertEquals("10", Project.getInstance().getGdflExpTimeVar());
		assertEquals("Orion", w.getTitle());
	}

	@Test
	public void closingTheSaveQuestionOrTheSaveAsOfAnUnsavedProjectKeepsIt() throws Exception {
		// A project that has never been saved, so New Project must offer to save it first.
		edt(() -> {
			Project.setInstance(Project.create("Vega.tprdss_project"));
			MainWindowActions.refreshGUI(MainWindowActions.GUI_ALL);
		});
		// Changing a field is expected to leave the project unsaved, which the last assertion
		// confirms.
		type(w.gdlPrefixJTF, "unsaved");
		Project vega = Project.getInstance();

		AtomicBoolean closed = newProjectLater();
		close(dialog("Save Project"));
		// Either the New Project handler ends, or it goes on to ask for a name; only the first
		// counts as keeping the project.
		waitUntil(() -> closed.get() || showing("New Project") != null);
		assertTrue(closed.get());

		AtomicBoolean cancelled = newProjectLater();
		click(dialog("Save Project"), "Yes");
		// Yes opens the Save As chooser; cancelling it must also end New Project without replacing
		// the project.
		JFileChooser fc = find(dialog("Save Project As"), JFileChooser.class, null);
		edt(fc::cancelSelection);
		waitUntil(() -> cancelled.get() || showing("New Project") != null);
		assertTrue(cancelled.get());
		assertSame(vega, Project.getInstance());
		assertFalse(vega.isSaved());
	}

	@Test
	public void saveAsThenOpenRecentBringsEveryFieldBack() throws Exception {
		// Each field gets "v" plus its index, so gdlSuffixJTF, at index 13, holds "v13".
		JTextField[] fields = { w.gllLightsFolderJTF, w.gllLightListJTF, w.gdflDarkListJTF,
				w.gdflDssFileListJTF, w.gdflLightListJTF, w.gdflOutputJTF, w.gdflSeparateJTF,
				w.gdflExpTimeVarJTF, w.gdflTempVarJTF, w.gdlDarksFolderJTF, w.gdlDarkDestinationFolderJTF,
				w.gdlExpTimeVarJTF, w.gdlPrefixJTF, w.gdlSuffixJTF, w.gdlDarkListJTF };
		for (int i = 0; i < fields.length; i++) {
			type(fields[i], "v" + i);
		}
		AbstractButton[] boxes = { w.gdflSeparateJCB, w.gdlRearrangeJCB, w.gdlRenameJCB, w.gdlDateTakenJCB };
		for (AbstractButton box : boxes) {
			select(box, true);
		}
		File file = new File(tmp.getRoot(), "M31.tprdss_project");
		// Given without an extension, the name comes back as the title "M31" and the file gains
		// ".tprdss_project".
		saveAs(new File(tmp.getRoot(), "M31"));
		waitUntil(() -> "M31".equals(w.getTitle()) && file.exists());

		// Save As over the existing file asks first; Cancel keeps it
		type(w.gdlSuffixJTF, "changed");
		// Saving over the existing file asks first; Cancel must leave the "v13" already on disk,
		// not "changed".
		saveAs(file);
		click(dialog("Save Project"), "Cancel");
		assertEquals("v13", Project.open(file).getGdlSuffix());
		// and so does closing the question
		saveAs(file);
		close(dialog("Save Project"));
		// Flushes the queue so any save the close caused has finished before the file is read
		// again.
		edt(() -> { });
		assertEquals("v13", Project.open(file).getGdlSuffix());
		type(w.gdlSuffixJTF, "v13");

		for (JTextField field : fields) {
			type(field, "");
		}
		for (int i = boxes.length - 1; i >= 0; i--) {
			select(boxes[i], false);
		}
		// Stops opening the recent project from first asking to save the emptied one.
		Project.getInstance().setSaved(true);
		// The recent entry is found by its button text, which is the path as given to Save As,
		// without the extension.
		click(w.projectJM.getPopupMenu(), new File(tmp.getRoot(), "M31").getPath());
		for (int i = 0; i < fields.length; i++) {
			assertEquals("v" + i, fields[i].getText());
		}
		for (AbstractButton box : boxes) {
			assertTrue(box.isSelected());
		}

		// a digit typed into a field does not open a recent project
		edt(() -> w.tabbedPane2.setSelectedIndex(0));
		// If the digit opened M31, this field would become "v0", so still reading "M" shows
		// nothing was opened.
		type(w.gllLightsFolderJTF, "M");
		// Leaves no save question to block a project being opened, so a wrong opening would show
		// in the field.
		Project.getInstance().setSaved(true);
		edt(() -> w.gllLightsFolderJTF.dispatchEvent(new KeyEvent(w.gllLightsFolderJTF, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_0, '0')));
		assertEquals("M", w.gllLightsFolderJTF.getText());

		// what exit() writes, read back as the next start does
		MainWindowActions.recentProjectList.save();
		// Prefs.reset and Prefs.load then read the preferences back from the written file, the way
		// a fresh start does.
		Prefs.save();
		Prefs.reset();
		Prefs.load();
		// Main set the PreferencesFactory property, so the user root is the program's own Prefs
		// store.
		assertTrue(Preferences.userRoot() instanceof Prefs);
		// The recent list stores the absolute path with the extension, even though the menu shows
		// it without.
		assertEquals(file.getAbsolutePath(), new RecentProjectList(10).get(0));
	}

	@Test
	public void preferencesKeepTheDialogOpenWithoutExtensionAndApplyOnOk() throws Exception {
		String darkList = new File(tmp.getRoot(), "darks.txt").getPath();
		// Emptied so that the dark list later found in the project can only have come from the
		// Preferences dialog.
		type(w.gdflDarkListJTF, "");
		SwingUtilities.invokeLater(() -> w.editPreferencesMI.doClick());
		JDialog d = dialog("Preferences");
		// The dialog fills its fields after it appears, so reading them right away could see them
		// still empty.
		waitUntil(() -> "cr2".equals(Main.dlgPreferences.extensionJTF.getText()));
		assertEquals("10", Main.dlgPreferences.expTimeVarJTF.getText());
		// A blank extension must be refused with an Error, while the Preferences dialog stays open
		// for correction.
		type(Main.dlgPreferences.extensionJTF, " ");
		// invokeLater, because the Error dialog is modal and would hold an edt call until it
		// closed.
		SwingUtilities.invokeLater(find(d, AbstractButton.class, "OK")::doClick);
		click(dialog("Error"), "OK");
		assertTrue(d.isShowing());
		type(Main.dlgPreferences.extensionJTF, "CR2");
		type(Main.dlgPreferences.darkListJTF, darkList);
		select(Main.dlgPreferences.disableGenerateDarkListJCB, true);
		click(d, "OK");
		assertFalse(d.isShowing());
		// The extension is stored in lower case: "CR2" typed is read back as "cr2".
		assertEquals("cr2", AppPrefs.getInstance().get(AppPrefs.extension));
		assertEquals(darkList, Project.getInstance().getGdflDarkList());
		// Disabling Generate Dark List removes its tab, leaving two of the three.
		assertEquals(2, w.tabbedPane2.getTabCount());

		SwingUtilities.invokeLater(() -> w.editPreferencesMI.doClick());
		d = dialog("Preferences");
		// Waits until the dialog shows the stored tick before clearing it, so the dialog is really
		// reopened with the saved value.
		waitUntil(() -> Main.dlgPreferences.disableGenerateDarkListJCB.isSelected());
		select(Main.dlgPreferences.disableGenerateDarkListJCB, false);
		click(d, "OK");
		assertEquals(3, w.tabbedPane2.getTabCount());
	}

	@Test
	public void helpAboutOpensTheAboutDialog() throws Exception {
		SwingUtilities.invokeLater(() -> w.helpAboutMI.doClick());
		JDialog d = dialog("About TPRDSS");
		click(d, "OK");
		assertFalse(d.isShowing());
	}

	@Test
	public void generateLightListListsEachPictureAndLogsTheOneWithoutTemperature() throws Exception {
		File lights = tmp.newFolder("lights");
		// a sits directly in the folder and b in a subfolder with an upper-case extension; both
		// must be listed, as temperature, ISO, exposure and path.
		File a = picture(new File(lights, "a.cr2"), 20, 800, 360, "2011:02:06 05:13:01");
		File b = picture(new File(lights, "sub/b.CR2"), -3, 1600, 300, "2011:02:06 05:13:01");
		// c.cr2 carries the extension but is not a picture, so exiftool finds no tags in it;
		// notes.txt has the wrong extension and is skipped.
		FileUtils.writeStringToFile(new File(lights, "c.cr2"), "not a picture", "UTF-8");
		FileUtils.writeStringToFile(new File(lights, "notes.txt"), "skipped", "UTF-8");
		File list = new File(tmp.getRoot(), "lights.txt");
		type(w.gllLightsFolderJTF, lights.getPath());
		type(w.gllLightListJTF, list.getPath());
		generate(w.gllGenerateLightListJB, "2 picture files scanned.");
		// Compared as sets, because the order in which the folder is walked is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("20 800 360 " + a.getAbsolutePath(), "-3 1600 300 " + b.getAbsolutePath())),
				new HashSet<String>(FileUtils.readLines(list, "UTF-8")));
		assertTrue(w.generatedJTA.getText().contains("20 800 360 " + a.getAbsolutePath()));
		// The parser failure for c.cr2 is the first line of the log, coloured red.
		assertTrue(w.logJTA.getText().startsWith("ERROR: com.zalnetor.tprdss.util.exif.ExiftoolParserException"));
		assertEquals(Color.red, StyleConstants.getForeground(w.logJTA.getStyledDocument().getCharacterElement(0).getAttributes()));
	}

	@Test
	public void generateDarkListListsTheDarks() throws Exception {
		File darks = tmp.newFolder("darks");
		File a = picture(new File(darks, "a.cr2"), 15, 400, 120, "2011:02:06 05:13:01");
		File list = new File(tmp.getRoot(), "darks.txt");
		// With Rearrange off, only the dark list is written and no files are copied.
		select(w.gdlRearrangeJCB, false);
		type(w.gdlDarksFolderJTF, darks.getPath());
		type(w.gdlDarkListJTF, list.getPath());
		generate(w.gdlGenerateDarkListJB, "1 picture files scanned.");
		assertEquals(Arrays.asList("15 400 120 " + a.getAbsolutePath()), FileUtils.readLines(list, "UTF-8"));
	}

	@Test
	public void rearrangeCopiesDarksByTemperatureIsoAndExposureAndRenamesThem() throws Exception {
		File darks = tmp.newFolder("darks");
		picture(new File(darks, "a.cr2"), 20, 800, 360, "2011:02:06 05:13:01");
		picture(new File(darks, "b.cr2"), 20, 800, 390, "2011:02:06 05:20:00");
		picture(new File(darks, "c.cr2"), 5, 800, 360, "2011:02:07 01:00:00");
		File dest = new File(tmp.getRoot(), "dest");
		File list = new File(tmp.getRoot(), "darks.txt");
		select(w.gdlRearrangeJCB, true);
		select(w.gdlRenameJCB, true);
		select(w.gdlDateTakenJCB, false);
		type(w.gdlDarksFolderJTF, darks.getPath());
		type(w.gdlDarkListJTF, list.getPath());
		type(w.gdlDarkDestinationFolderJTF, dest.getPath());
		type(w.gdlExpTimeVarJTF, "10");
		type(w.gdlPrefixJTF, "dk");
		type(w.gdlSuffixJTF, "s");
		generate(w.gdlGenerateDarkListJB, "3 dark files arranged.");
		// Folders are named by temperature, ISO and exposure padded to 2, 6 and 4 digits: 5, 800
		// and 360 give "05_000800_0360".
		File cold = new File(dest, "05_000800_0360");
		assertEquals(1, cold.list().length);
		assertTrue(cold.list()[0].matches("dk-\\d{3}-s\\.cr2"));
		// a (360 s) and b (390 s) are within the 10 % exposure variance (360 × 1.1 = 396), so they
		// share one folder; only its start is matched.
		File[] warm = dest.listFiles((dir, name) -> name.startsWith("20_000800_0"));
		assertEquals(1, warm.length);
		assertEquals(2, warm[0].list().length);
		assertEquals(3, FileUtils.readLines(list, "UTF-8").size());

		// again with the date taken: the existing dark list is overwritten once confirmed
		File dest2 = new File(tmp.getRoot(), "dest2");
		type(w.gdlDarkDestinationFolderJTF, dest2.getPath());
		select(w.gdlDateTakenJCB, true);
		// Cleared so the wait below cannot be satisfied by the first run's "3 dark files
		// arranged.".
		type(w.logJTA, "");
		// The dark list from the first run exists, so a modal Warning asks before overwriting it.
		SwingUtilities.invokeLater(() -> w.gdlGenerateDarkListJB.doClick());
		click(dialog("Warning"), "Yes");
		waitUntil(() -> w.logJTA.getText().contains("3 dark files arranged.") && !w.getGlassPane().isVisible());
		// With Date Taken ticked, the name carries c's DateTimeOriginal of 2011:02:07 01:00:00 in
		// place of a number.
		File c = new File(dest2, "05_000800_0360/dk-2011-02-07_01-00-00-s.cr2");
		assertTrue(c.isFile());
		// The list now records the copy in dest2, with its temperature unpadded as 5.
		assertTrue(FileUtils.readLines(list, "UTF-8").contains("5 800 360 " + c.getAbsolutePath()));
	}

	@Test
	public void generateDssFileListAddsGroupsOfLightsWithTheirMatchingDarks() throws Exception {
		// Lights a (20 °C, 360 s) and b (21 °C, 370 s) form one group with dark edge (22 °C, 396
		// s); c, at ISO 1600, has no dark.
		File out = dssFileList(false, "/l/a.cr2", "/l/b.cr2", "/l/c.cr2", "/d/edge.cr2", "/d/warm.cr2");
		generate(w.gdflGenerateDSSFileListJB, "No matching darks found.");
		// The old group 4 and the #WS line stay as they are; the new groups, numbered 5 and 6,
		// follow at the end with CRLF line ends.
		assertEquals("DSS file list\r\nCHECKED\tTYPE\tFILE\r\n#GROUPID#4\r\n1\tlight\t/old/x.cr2\r\n"
				+ "#WS#Software\\DeepSkyStacker|Mode=0\r\n"
				+ "#GROUPID#5\r\n1\tlight\t/l/a.cr2\r\n1\tlight\t/l/b.cr2\r\n1\tdark\t/d/edge.cr2\r\n"
				+ "#GROUPID#6\r\n1\tlight\t/l/c.cr2\r\n",
				FileUtils.readFileToString(out, "UTF-8"));
		assertEquals(FileUtils.readFileToString(out, "UTF-8"), w.generatedJTA.getText());
		// The last log line, "No matching darks found.", belongs to c's group.
		assertTrue(w.logJTA.getText().contains("Matching darks:\n22.0\u00b0C /d/edge.cr2\n"));
	}

	@Test
	public void generateDssFileListWithSeparateCopiesEachGroupsFiles() throws Exception {
		String[] paths = new String[5];
		for (int i = 0; i < paths.length; i++) {
			File f = tmp.newFile("f" + i + ".cr2");
			paths[i] = f.getPath();
		}
		// With Separate ticked, each group's files are copied into light and dark folders, so real
		// files are needed.
		File separate = tmp.newFolder("separate");
		File out = dssFileList(true, paths);
		type(w.gdflSeparateJTF, separate.getPath());
		// With no #GROUPID# lines in the input, the new groups are numbered 1 and 2, as the folder
		// names show.
		type(w.gdflDssFileListJTF, writeFile("plain.dssfilelist", "DSS file list\r\n"));
		generate(w.gdflGenerateDSSFileListJB, "No matching darks found.");
		File group1 = new File(separate, "group1_20_800_360");
		assertTrue(new File(group1, "light/f0.cr2").isFile());
		assertTrue(new File(group1, "light/f1.cr2").isFile());
		assertTrue(new File(group1, "dark/f3.cr2").isFile());
		assertTrue(new File(separate, "group2_10_1600_60/light/f2.cr2").isFile());
		// The output list points at the copied dark, not the original.
		assertTrue(FileUtils.readFileToString(out, "UTF-8").contains("1\tdark\t" + new File(group1, "dark/f3.cr2").getPath() + "\r\n"));
	}

	@Test
	public void generateDssFileListRefusesABadVarianceAndAMissingInput() throws Exception {
		File out = dssFileList(false, "/l/a.cr2", "/l/b.cr2", "/l/c.cr2", "/d/edge.cr2", "/d/warm.cr2");
		// A negative temperature variance must be refused before the output file is written.
		type(w.gdflTempVarJTF, "-1");
		edt(w.gdflGenerateDSSFileListJB::doClick);
		JDialog error = dialog("Error");
		assertEquals("Temperature variance must be a number of 0 or more.", find(error, JOptionPane.class, null).getMessage());
		click(error, "OK");
		assertFalse(out.exists());

		type(w.gdflTempVarJTF, "2");
		// A non-numeric exposure variance is refused in the same way.
		type(w.gdflExpTimeVarJTF, "ten");
		edt(w.gdflGenerateDSSFileListJB::doClick);
		error = dialog("Error");
		assertEquals("Exposure time variance must be a number of 0 or more.", find(error, JOptionPane.class, null).getMessage());
		click(error, "OK");
		assertFalse(out.exists());

		type(w.gdflExpTimeVarJTF, "10");
		type(w.gdflDarkListJTF, new File(tmp.getRoot(), "missing.txt").getPath());
		// invokeLater, because the missing-list Error dialog is modal.
		SwingUtilities.invokeLater(() -> w.gdflGenerateDSSFileListJB.doClick());
		error = dialog("Error");
		assertEquals("The dark list does not exist.", find(error, JOptionPane.class, null).getMessage());
		click(error, "OK");
		assertFalse(out.exists());
	}

	/**
	 * Fill the DSS tab: lights a, b (one group with dark "edge") and c (alone, no darks),
	 * darks "edge" (at the margins) and "warm" (out of them).
	 */
	private File dssFileList(boolean separate, String... paths) throws Exception {
		// Lights: paths 0 and 1 match by 2 °C and 10 %, as 21 − 20 ≤ 2 and 370 ≤ 396; path 2 is
		// ISO 1600 alone. Darks: 3 at 22 °C and 396 s lies exactly on both margins; 4 at 23 °C is
		// 3 °C too warm.
		select(w.gdflSeparateJCB, separate);
		type(w.gdflLightListJTF, writeFile("lights.txt", "20 800 360 " + paths[0] + "\n21 800 370 " + paths[1]
				+ "\n10 1600 60 " + paths[2] + "\n"));
		type(w.gdflDarkListJTF, writeFile("darks.txt", "22 800 396 " + paths[3] + "\n23 800 360 " + paths[4] + "\n"));
		type(w.gdflDssFileListJTF, writeFile("in.dssfilelist", "DSS file list\r\nCHECKED\tTYPE\tFILE\r\n"
				+ "#GROUPID#4\r\n1\tlight\t/old/x.cr2\r\n#WS#Software\\DeepSkyStacker|Mode=0\r\n"));
		File out = new File(tmp.getRoot(), "out.dssfilelist");
		type(w.gdflOutputJTF, out.getPath());
		type(w.gdflExpTimeVarJTF, "10");
		type(w.gdflTempVarJTF, "2");
		return out;
	}

	/**
	 * Returns the path as text, ready to type into a field.
	 */
	private String writeFile(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		FileUtils.writeStringToFile(file, text, "UTF-8");
		return file.getPath();
	}

	/** A copy of the test picture with its tags set by exiftool. */
	private static File picture(File file, int temp, int iso, int exp, String date) throws Exception {
		FileUtils.copyFile(new File(MainJobsTest.class.getResource("/dark.cr2").toURI()), file);
		Process p = new ProcessBuilder("exiftool", "-q", "-overwrite_original", "-CameraTemperature=" + temp,
				"-ISO=" + iso, "-ExposureTime=" + exp, "-DateTimeOriginal=" + date, file.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		return file;
	}

	/** Press a Generate button and wait until the run has logged its last line and ended. */
	private static void generate(AbstractButton button, String lastLog) throws Exception {
		type(w.logJTA, "");
		assertTrue(button.isEnabled());
		edt(button::doClick);
		waitUntil(() -> w.logJTA.getText().contains(lastLog) && !w.getGlassPane().isVisible());
	}

	/**
	 * doClick fires the action listeners as a user's click would, which setSelected does not;
	 * clicking only on a difference keeps the call from toggling.
	 */
	private static void select(AbstractButton box, boolean selected) throws Exception {
		if (box.isSelected() != selected) {
			edt(box::doClick);
		}
	}

	/**
	 * The chooser dialog is modal, so the menu item is clicked later, and the file is chosen and
	 * approved on the event thread.
	 */
	private static void saveAs(File file) throws Exception {
		SwingUtilities.invokeLater(() -> w.saveProjectAsMI.doClick());
		JFileChooser fc = find(dialog("Save Project As"), JFileChooser.class, null);
		edt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/** Click Project > New later; the flag is set once its handler has ended. */
	private static AtomicBoolean newProjectLater() {
		AtomicBoolean ended = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			w.newProjectMI.doClick();
			ended.set(true);
		});
		return ended;
	}

	/**
	 * Scans every window, returning the first visible JDialog with that exact title, or null when
	 * none is showing.
	 */
	private static JDialog showing(String title) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
				return (JDialog) window;
			}
		}
		return null;
	}

	/**
	 * Looks a second time after the wait, so it may return null if the dialog closed in between.
	 */
	private static JDialog dialog(String title) throws Exception {
		waitUntil(() -> showing(title) != null);
		return showing(title);
	}

	/** Close a dialog with its title bar's close button. */
	private static void close(JDialog dialog) throws Exception {
		edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
	}

	private static void click(Container container, String text) throws Exception {
		edt(find(container, AbstractButton.class, text)::doClick);
	}

	/**
	 * Depth-first search through nested containers; when text is given, the match is cast to
	 * AbstractButton, so text is only for button types.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T inner = find((Container) c, type, text);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private static void type(JTextComponent field, String text) throws Exception {
		edt(() -> field.setText(text));
	}

	/**
	 * Must not be called on the event thread, as invokeAndWait refuses that; it blocks while r
	 * waits on a modal dialog.
	 */
	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Polls every 50 ms and fails with "timed out" after 30 s.
	 */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
