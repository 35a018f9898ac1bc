/*
 * Handles the dark-frame tab of the main window. The choosers store their picks in the shared
 * Project singleton, and some also store them in preferences. Generate either hands the darks
 * folder to generateFileList or, in rearrange mode, starts a background pipeline. In that pipeline
 * a DirectoryScanner feeds matching files into a bounded input queue. cores+1 worker threads read
 * each file's EXIF temperature, ISO and exposure, choose or create a grouped destination folder
 * and a target name, and pass the result to one output thread, which copies the file and writes
 * its list entry. Empty-name files and a null-file OutValues are the stop markers, each queued
 * only after the stage feeding that queue has finished.
 */
package com.zalnetor.tprdss.gui.actions;

import com.zalnetor.tprdss.Messages;
import com.zalnetor.tprdss.gui.actions.exif.TempIsoExpDateTakenTimeParser;
import com.zalnetor.tprdss.util.AppPrefs;
import com.zalnetor.tprdss.util.Project;
import com.zalnetor.tprdss.util.exif.ExifMap;
import com.zalnetor.tprdss.util.exif.ExifReader;
import com.zalnetor.tprdss.util.exif.ExiftoolParserException;
import com.zalnetor.tprdss.util.file.DirectoryScanner;
import com.zalnetor.tprdss.util.file.FileAccessor;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

public class MainWindowGdlActions extends MainWindowActions implements OnExitListener {

	public MainWindowGdlActions() {
		// Registering here lets onExit join a rearrange run that is still going.
		registerOnExitListener(this);
	}

	/***********************
	 * 	DARK FOLDER
	 ***********************/
	
	public void gdlBrowseDarksFolder(ActionEvent e) {
		// The chooser opens at the last darks folder stored in preferences, or at the user's home
		// when none is stored; an approved pick updates preferences, the project and the text
		// field together.
		JFileChooser fc = FileChooserFactory.createDirectoryChooser(DARKS_FOLDER, new File(mainWindowPrefs.get(PK_RECENT_GDL_DARKS_FOLDER, userHome)), Messages.getString("MainWindowGdlActions.SelectDarkFolder"));
		
		int ret = fc.showDialog(mainWindow, Messages.getString("MainWindowAdActions.Choose"));
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			mainWindowPrefs.put(PK_RECENT_GDL_DARKS_FOLDER, path);
			Project.getInstance().setGdlDarksFolder(path);
			mainWindow.gdlDarksFolderJTF.setText(path);
		}
	}
	
	/***********************
	 * 	DARK LIST
	 ***********************/
	
	public void gdlBrowseDarkList(ActionEvent e) {
		String darksFolder;
		// When rearranging, the list belongs with the rearranged copies, so the chooser starts in
		// the destination folder instead of the source folder.
		if (Project.getInstance().isGdlRearrange()) {
			darksFolder = Project.getInstance().getGdlDarkDestinationFolder();
		} else {
			darksFolder = Project.getInstance().getGdlDarksFolder();
		}
		JFileChooser fc = FileChooserFactory.createFileChooser(darksFolder, 
				Project.getInstance().getGdlDarkList(), null, "darklist", DARK_LIST, 
				DARK_LIST_SUFFIX, Messages.getString("MainWindowGdlActions.SpecifyDarkListToCreate"));

		int ret = fc.showDialog(mainWindow, Messages.getString("MainWindowAdActions.Choose"));
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			// A name with no dot gets DARK_LIST_SUFFIX appended; a name with any dot, even one not
			// ending in that suffix, is kept as typed.
			if (file.getName().indexOf('.') == -1) {
				path += DARK_LIST_SUFFIX;
			}
			Project.getInstance().setGdlDarkList(path);
			mainWindow.gdlDarkListJTF.setText(path);
		}
	}
	
	/***********************
	 * DARK DESTINATION FOLDER
	 ***********************/
	
	public void gdlBrowseDarkDestinationFolder(ActionEvent e) {
		
		// The start folder falls back from the last chosen destination to the project's darks
		// folder and finally to the user's home.
		String path = mainWindowPrefs.get(PK_RECENT_GDL_DARKS_DEST_FOLDER, null);
		if (path == null) {
			path = Project.getInstance().getGdlDarksFolder();
		}
		if (path == null) {
			path = userHome;
		}
		
		JFileChooser fc = FileChooserFactory.createDirectoryChooser(DARK_DEST_FOLDER, new File(path), Messages.getString("MainWindowAdActions.SpecifyDarkDestinationFolder"));
		
		int ret = fc.showDialog(mainWindow, Messages.getString("MainWindowAdActions.Choose"));
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			path = file.getPath();
			Project.getInstance().setGdlDarkDestinationFolder(path);
			mainWindowPrefs.put(PK_RECENT_GDL_DARKS_DEST_FOLDER, path);
			mainWindow.gdlDarkDestinationFolderJTF.setText(path);
		}
	}
	
	/****************************
	 * 	RENAMING
	 ***************************/

	public void gdlRename(ActionEvent e) {
		Project.getInstance().setGdlRename(mainWindow.gdlRenameJCB.isSelected());
		// The flag is stored first so that enableDisable and the title bar refresh see the new
		// value.
		enableDisable();
		refreshGUI(GUI_TITLE_BAR);
	}

	/****************************
	 * 	REARRANGE
	 ***************************/

	public void gdlRearrange(ActionEvent e) {
		Project.getInstance().setGdlRearrange(mainWindow.gdlRearrangeJCB.isSelected());
		enableDisable();
		refreshGUI(GUI_TITLE_BAR);
	}

	/****************************
	 * 	DATE TAKEN
	 ***************************/

	public void gdlDateTaken(ActionEvent e) {
		// Only stored here; it is read when the rename options are built at the start of a
		// rearrange run.
		Project.getInstance().setGdlDateTaken(mainWindow.gdlDateTakenJCB.isSelected());
	}
	
	
	
	/***************************************
	 * 
	 *    GENERATE
	 * 
	 **************************************/

	public void gdlGenerate(ActionEvent e) {
		
		// Stops here if the darks folder is missing or not a directory, or if the user declines to
		// overwrite an existing list.
		if (validate() == false) {
			return;
		}
		
		Project p = Project.getInstance();
		if (p.isGdlRearrange()) {
			// Rearrange copies and groups the files on a background thread; otherwise the list is
			// built straight from the darks folder.
			rearrange(e);
		} else {
			generateDarkList();
		}
	}
	
	private void generateDarkList() {
		
		Project p = Project.getInstance();
		File picFolder = new File(p.getGdlDarksFolder());
		File picList = new File(p.getGdlDarkList());
		
		// Switches to the generated-list tab before the list is produced.
		mainWindow.tabbedPane1.setSelectedComponent(mainWindow.generatedJSP);
		generateFileList(p, picFolder, picList);
		
	}
	
	/**
	 * Counts the files queued for copying in the current run. It is reset before each scan,
	 * incremented by the workers under the class lock, and reported after all threads are joined.
	 */
	private static int count = 0;
	
	/**
	 * The background thread of the latest rearrange run; it is joined before a new run starts and
	 * on exit.
	 */
	private Thread arrangeThread = null;

	private void rearrange(final ActionEvent e) {
		
		// Waits for any earlier run so that a new one does not start while the previous one is
		// still copying.
		waitForArrangeThread();
		
		arrangeThread = new Thread(new Runnable() {
			public void run() {
				_rearrange();
			}
		});
		arrangeThread.start();
	}
	
	/**
	 * The message a worker sends to the output thread: source file, target path and the raw EXIF
	 * strings. An instance whose file is null tells the output thread to stop.
	 */
	private static class OutValues {
		File file;
		File dest;
		String temp;
		String iso;
		String exp;
		public OutValues(File file, File dest, String temp, String iso,
				String exp) {
			this.file = file;
			this.dest = dest;
			this.temp = temp;
			this.iso = iso;
			this.exp = exp;
		}
	}
	
	private void _rearrange() {
		
		// The extension of the files to rearrange comes from the application preferences.
		String extension = AppPrefs.getInstance().get(AppPrefs.extension);
		Project p = Project.getInstance();
		
		File sourceFolder = new File(p.getGdlDarksFolder());
		File destFolder = new File(p.getGdlDarkDestinationFolder());
		File darkList = new File(p.getGdlDarkList());
		boolean rename = p.isGdlRename();
		
   	    GdlFileAccessor.Options options = null;
		// Each queue holds at most 200 entries. The scanner blocks while the workers lag, and the
		// workers block while the output thread lags.
		LinkedBlockingQueue<File> accInQueue = new LinkedBlockingQueue<File>(200);
		LinkedBlockingQueue<OutValues> accOutQueue = new LinkedBlockingQueue<OutValues>(200);
		BufferedWriter writer = null;

		// Options stays null when renaming is off, and the workers then keep each file's own name.
		if (rename) {
			options = new GdlFileAccessor.Options(p.getGdlPrefix(), p.isGdlDateTaken(), p.getGdlSuffix());
		}

		try {
			// the GUI is changed on the event dispatch thread, in the order of the changes
			SwingUtilities.invokeLater(() -> {
		   	    mainWindow.logJTA.setText("");
		   	    mainWindow.generatedJTA.setText("");
				mainWindow.gdlGenerateDarkListJB.setEnabled(false);
				setWaitState(true);
			});

	   	    // Creates the list's parent folders before the writer opens the file.
	   	    if (!darkList.getParentFile().exists()) {
	    			darkList.getParentFile().mkdirs();
	   			text2LogPanel(Messages.getString("MainWindowAdActions.MakingDirectory") + darkList.getParentFile().getAbsolutePath() + '\n');
	    		}
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(darkList), "UTF-8"));

	   		// The workers and the output thread start before the scan, so they drain the queues
	   		// while the scan fills them.
	   		Thread[] inThreads = createInThreads(accInQueue, accOutQueue, destFolder, options, extension);
			Thread outThread = createOutThread(writer, accOutQueue);
			DirectoryScanner ds = new DirectoryScanner(new GdlFileAccessor(extension, accInQueue));
			// count is reset before any file is queued, so it covers only this run.
			count = 0;
			try {
				ds.recurse(sourceFolder);
			} finally {
				// stop the threads also when the scan fails
				terminateInThreads(accInQueue, inThreads);
				// The workers are joined before the output stop marker is queued. Otherwise the
				// output thread could stop while workers still had results to hand over, and those
				// copies and entries would be lost.
				joinThreads(inThreads);
				
				// an entry without a file stops the output thread
				accOutQueue.put(new OutValues(null, null, null, null, null));
				outThread.join();
			}
			
			// count is read only after every worker has been joined, so its value is final here.
			text2LogPanel(count + Messages.getString("MainWindowAdActions.DarksArranged"));
			scrollToEnd(mainWindow.logJSP);

		} catch (Exception e) {
			stackTrace2Log(Messages.getString("MainWindowAdActions.ErrorArrangingDarks"), e);
		} finally {
			// On the normal path the output thread has already been joined, so closing flushes
			// every entry it wrote.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					stackTrace2Log(e);
				}
			}
			// Re-enables Generate and clears the wait state on every outcome; it is queued after
			// the earlier GUI changes, so it runs after them.
			SwingUtilities.invokeLater(() -> {
				mainWindow.gdlGenerateDarkListJB.setEnabled(true);
				setWaitState(false);
			});
		}
		
	}
	
	/**
	 * The FileAccessor given to DirectoryScanner: it filters entries by extension and puts each
	 * matching file on the workers' input queue.
	 */
	protected static class GdlFileAccessor implements FileAccessor {
		
		public static class Options {
			String prefix;
			boolean dateTaken;
			String suffix;
			
			public Options(String prefix, boolean dateTaken, String suffix) {
				this.prefix = prefix;
				this.dateTaken = dateTaken;
				this.suffix = suffix;
			}
		}
		
		private String extension;
		
		private LinkedBlockingQueue<File> accInQueue;

		public GdlFileAccessor(String extension, LinkedBlockingQueue<File> accInQueue) {
			this.accInQueue = accInQueue;
			// A leading dot is dropped, e.g. .raw becomes raw, because access adds its own dot
			// before comparing; an empty extension makes charAt throw.
			if (extension.charAt(0) == '.') {
				this.extension = extension.substring(1);
			} else {
				this.extension = extension;
			}
		}

		public boolean access(File file) throws ExiftoolParserException, IOException {
			// Only regular files whose lower-cased name ends with a dot plus the extension are
			// queued; put blocks while the input queue is full.
			if (file.isFile() && file.getName().toLowerCase().endsWith("." + extension)) {
				try {
					accInQueue.put(file);
				} catch (InterruptedException e) {
					stackTrace2Log(e);
				}
			}
			return true;
		}
	}
	
	/**
	 * A destination folder made in this run, holding the numeric temperature, ISO and exposure of
	 * the file that created it; later files are grouped against these values.
	 */
	private static class FolderInRange {
		File file;
		double temp;
		double iso;
		double exp;
		
		public FolderInRange(File file, double temp, double iso, double exp) {
			this.file = file;
			this.temp = temp;
			this.iso = iso;
			this.exp = exp;
		}
	}
	
	/**
	 * The next sequence number for renamed files; it is set to 1 for each run and incremented
	 * under the class lock.
	 */
	private static int fileCount;
	
	private Thread[] createInThreads(final LinkedBlockingQueue<File> accInQueue, final LinkedBlockingQueue<OutValues> accOutQueue, 
				final File destFolder, final GdlFileAccessor.Options options, final String extension) {
		
		// One worker per processor plus one, e.g. 8 processors give 9 workers; terminateInThreads
		// queues one stop marker per array slot.
		int cores = Runtime.getRuntime().availableProcessors();
		Thread[] threads = new Thread[cores+1];
		
		// The folders made in this run. All workers share this list and search or extend it only
		// inside a block synchronized on the list itself.
		final List<FolderInRange> dirCreatedList = Collections.synchronizedList(new ArrayList<FolderInRange>());
		
		// The allowed exposure deviation, in percent, for grouping files into one folder.
		final Double expTimeVar = Double.valueOf(Project.getInstance().getGdlExpTimeVar());
		
		fileCount = 1;
		
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(new Runnable() {
				public void run() {
					File file = null;
					while (true) {
						try {
							while (true) {
								file = accInQueue.take();
								// a file with an empty name stops the thread
								if (file.getName().trim().equals("")) {
									return;
								}
								// Reads temperature, ISO, exposure time and date taken in a single
								// EXIF call.
								ExifMap exifMap = ExifReader.getExif(file, "-CameraTemperature -ISO -ExposureTime -DateTimeOriginal", new TempIsoExpDateTakenTimeParser());
								String temp = exifMap.get(ExifMap.TEMPERATURE);
								String iso = exifMap.get(ExifMap.ISO);
								String exp = exifMap.get(ExifMap.EXPOSURE_TIME);
								
					   			// The destination root is made when the first file needs it; mkdir
					   			// does not create missing parent folders.
					   			if (!destFolder.exists()) {
					   				text2LogPanel(Messages.getString("MainWindowAdActions.MakingDirectory") + destFolder.getAbsolutePath() + '\n');
					    			destFolder.mkdir();
					    		}
								
								// The folder name is zero-padded temperature, ISO and exposure,
								// e.g. 5, 800 and 30 give 05_000800_0030.
								File dir = new File(destFolder, new Formatter().format("%02d", Integer.valueOf(temp)) + "_" + new Formatter().format("%06d", Integer.valueOf(iso)) + "_" + new Formatter().format("%04d", Integer.valueOf(exp)));
								
								FolderInRange searchedFolderInRange = new FolderInRange(dir, Double.valueOf(temp), Double.valueOf(iso), Double.valueOf(exp));
								// several threads look up and add folders: one at a time
								synchronized (dirCreatedList) {
									// A match needs equal temperature and ISO and an exposure
									// within expTimeVar percent of a listed folder. A matching
									// file goes into that earlier folder, so the first file's
									// exposure names the group: with 10 percent, exposure 32 joins
									// the folder made for 30.
									FolderInRange folderInRange = getFolderInRange(searchedFolderInRange, dirCreatedList);
									if (folderInRange == null) {
										// The folder is recorded even when it already exists on
										// disk, so later files in range reuse it.
										dirCreatedList.add(searchedFolderInRange);
										if (!dir.exists()) {
							   				text2LogPanel(Messages.getString("MainWindowAdActions.MakingDirectory") + dir.getAbsolutePath() + '\n');
							    			dir.mkdir();
							    		}
									} else {
										dir = folderInRange.file;
									}
								}
								
								scrollToEnd(mainWindow.logJSP);

								File dest;

								// With renaming on, the name is prefix-, then the date taken or a
								// three-digit sequence number, then -suffix and the extension. For
								// example, prefix dark, number 7, suffix x and extension raw give
								// dark-007-x.raw; an empty prefix or suffix drops its dash.
								if (options != null) {
									String str = "";
									if (options.prefix != null && options.prefix.length() > 0) {
										str += options.prefix + "-";
									}
				
									if (options.dateTaken) {
										str += exifMap.get(ExifMap.DATE_TAKEN);
									} else {
										// several threads number the files
										synchronized (MainWindowGdlActions.class) {
											// %03d only pads, so numbers past 999 simply get more
											// digits.
											str += new Formatter().format("%03d", fileCount++);
										}
									}
									
									if (options.suffix != null && options.suffix.length() > 0) {
										str += "-" + options.suffix;
									}
									
									str += "." + extension;
									
									dest = new File(dir, str);
								
								} else {
									// With renaming off, the original file name is kept inside the
									// group folder.
									dest = new File(dir, file.getName()); 
								}
								
								synchronized (MainWindowGdlActions.class) {
									// A file is counted when it is queued for copying, before the
									// copy itself is done.
									count++;
								}
								
								try {
									accOutQueue.put(new OutValues(file, dest, temp, iso, exp));
								} catch (InterruptedException e) {
									stackTrace2Log(e);
								}
							}
						} catch (IOException e) {
							// An IOException or EXIF parse error skips only this file, because the
							// outer loop restarts the take loop; an interruption ends the worker.
							stackTrace2Log(e);
						} catch (InterruptedException e) {
							stackTrace2Log(e);
							return;
						} catch (ExiftoolParserException e) {
							stackTrace2Log(Messages.getString("MainWindowAdActions.ErrorReadingExif") + file.getAbsolutePath() , e); //$NON-NLS-1$
						}
					}
				}
				
				// Scans the folders made so far in order and returns the first match; it is called
				// only while the caller holds the list's lock.
				private FolderInRange getFolderInRange(FolderInRange searchedFolderInRange, List<FolderInRange> dirCreatedList) {
					for (FolderInRange folderInRange : dirCreatedList) {
						if (searchedFolderInRange.iso == folderInRange.iso && 
								searchedFolderInRange.temp == folderInRange.temp && 
								matchesPercent(searchedFolderInRange.exp, folderInRange.exp, expTimeVar)) 
						{
							return folderInRange;
						}
					}
					return null;
				}
			});
			threads[i].start();
		}
		return threads;
	}
	
	/**
	 * Joins and then forgets the previous arrange thread; if the wait is interrupted, the error is
	 * logged and the reference is kept.
	 */
	private void waitForArrangeThread() {
		if (arrangeThread != null) {
			try {
				arrangeThread.join();
				arrangeThread = null;
			} catch (InterruptedException e) {
				stackTrace2Log(e);
			}
		}
	}
	
	/**
	 * Puts one empty-name file on the queue per worker. Each worker returns at the first marker it
	 * takes, so with all workers running, each one takes one marker and ends.
	 */
	private void terminateInThreads(LinkedBlockingQueue<File> accInQueue, Thread[] inThreads) throws InterruptedException {
		for (int i = 0; i < inThreads.length; i++) {
			accInQueue.put(new File(""));
		}
	}
	
	/**
	 * The single consumer of the output queue. Only this thread copies files and writes the list,
	 * so entries appear in the order results are taken.
	 */
	private Thread createOutThread(final BufferedWriter writer, final LinkedBlockingQueue<OutValues> accOutQueue) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				File file;
				File dest;
				String temp;
				String iso;
				String exp;
				while (true) {
					try {
						OutValues ov = accOutQueue.take();
						file = ov.file;
						// The null-file marker ends the loop; it is queued only after all workers
						// have finished.
						if (file == null) {
							break;
						}
						dest = ov.dest;
						temp = ov.temp;
						iso =  ov.iso;
						exp = ov.exp;
						
						text2LogPanel(Messages.getString("MainWindowAdActions.Copy") + file.getPath() + Messages.getString("MainWindowAdActions.To") + dest.getPath() + '\n');
						scrollToEnd(mainWindow.logJSP);
						// Copies the file, keeping the source's modification time; an existing
						// target is overwritten.
						FileUtils.copyFile(file, dest, true);
						String entry = createPicListEntry(dest, temp, iso, exp);
						writer.write(entry);
						
						// Appends the same entry to the generated text area on the event dispatch
						// thread.
						SwingUtilities.invokeLater(() -> mainWindow.generatedJTA.append(entry));
						scrollToEnd(mainWindow.generatedJSP);
					} catch (InterruptedException e) {
						stackTrace2Log(e);
						return;
					} catch (IOException e) {
						// An I/O error skips this file, and the loop goes on with the next result.
						stackTrace2Log(e);
					}
				}
			}
		});
		thread.start();
		return thread;
	}
	
	@Override
	public void onExit() {
		// Blocks exit until a running rearrange has finished its copies and its list.
		waitForArrangeThread();
	}
	
	/**
	 * True when value lies between matchTo divided by, and matchTo multiplied by, 1 + percent/100.
	 * For example, matchTo 30 with 10 percent accepts 27.27 to 33, so the range is symmetric by
	 * ratio, not by difference.
	 */
	private static boolean matchesPercent(double value, double matchTo, double percent) {
		if (value >= matchTo / (1.0 + percent / 100.0) && 
			value <= matchTo * (1.0 + percent / 100.0)) 
		{
			return true;
		} else {
			return false;
		}
	}

	
	/*****************************
	 * 
	 * VALIDATE
	 * 
	 ****************************/

	private boolean validate() {
		// The source darks folder is checked in both modes, and an existing list file is only
		// replaced with the user's consent.
		Project p = Project.getInstance();
		
		/* darks folder exists ? */
		File file  = new File(p.getGdlDarksFolder());
		if (file.exists() == false) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdlActions.DarksFolderDoesNotExist"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (file.isDirectory() == false) {
			JOptionPane.showMessageDialog(mainWindow, Messages.getString("MainWindowGdlActions.DarksFolderIsNotADirectory"), Messages.getString("MainWindowActions.Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		/* list file exists ? */
		file  = new File(p.getGdlDarkList());
		if (file.exists()) {
			int ret = JOptionPane.showConfirmDialog(mainWindow, Messages.getString("MainWindowGdlActions.DarkListAlreadyExistsOverwrite"), Messages.getString("MainWindowGdlActions.Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ret != JOptionPane.YES_OPTION) {
				return false;
			}	
		}

		return true;
	}
}
