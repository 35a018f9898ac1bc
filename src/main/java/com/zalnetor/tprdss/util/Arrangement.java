/*
 * Reads an existing file list, a dark list and a light list, and groups the lights by temperature,
 * ISO and exposure within the given margins. For each light group it appends one new group holding
 * its lights and the darks matching it. arrange must run first, since separate and write use the
 * list it builds. separate can copy files into per-group folders and repoint the lines before
 * write saves the text.
 */
package com.zalnetor.tprdss.util;

import com.zalnetor.tprdss.Messages;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class Arrangement {

	private String darkListPath;
	private String lightListPath;
	private String dssFileListPath;	
	private String outputPath;
	private double secondsMargin;
	private double tprMargin;
	private DSSFileList dssFileList;
	private PictureList darkList;
	private PictureList lightList;
	private ArrangementListener listener = null;
	
	public Arrangement(String darkListPath, String lightListPath, String dssFileListPath, String outputPath, double secondsMargin, double tprMargin) {
		
		this.darkListPath = darkListPath;
		this.lightListPath = lightListPath;
		this.dssFileListPath = dssFileListPath;
		this.outputPath = outputPath;
		this.secondsMargin = secondsMargin;
		this.tprMargin = tprMargin;
	}
	
	public void setListener(ArrangementListener listener) {
		this.listener = listener;
	}
	
	public void arrange() throws IOException {

		// Each call rereads all three files, so new groups are numbered after the highest group id
		// already in the file list.
		dssFileList = new DSSFileList(dssFileListPath);
		darkList = new PictureList(darkListPath);
		lightList = new PictureList(lightListPath);
		
		List<PictureList.PictureGroup> groupList = lightList.getGroups(tprMargin, secondsMargin);
		
		for (PictureList.PictureGroup picGroup : groupList) {
			// createGroup only assigns the number; the group joins the list through addGroup once
			// its light and dark lines are filled.
			DSSFileList.DSSGroup dssGroup = dssFileList.createGroup(picGroup.getTpr(), picGroup.getIso(), picGroup.getSeconds());
			PictureList.PictureGroup matchingDarks = darkList.getMatchingDarks(picGroup.getTpr(), picGroup.getIso(), picGroup.getSeconds(), tprMargin, secondsMargin);
			dssGroup.addLightPaths(picGroup.getPaths());
			dssGroup.addDarkPaths(matchingDarks.getPaths());
			dssFileList.addGroup(dssGroup);
			log(tprMargin, picGroup, matchingDarks);
		}
	}
	
	public void separate(String separatePath) throws IOException {
		
		int i = 1;
		for (DSSFileList.DSSGroup group : dssFileList.groups()) {
			
			// The int casts truncate temperature and seconds, so a first group with tpr 20.7, ISO
			// 800 and 360.0 s goes to "group1_20_800_360". Groups read from the file are copied
			// too.
			File groupDirPath = new File(separatePath + "/group" + (i++) + "_" + (int)group.getTpr() + "_" + group.getIso() + "_" + (int)group.getSeconds());
			
			//Create DISK dest dirs
			Set<DSSFileList.DSSPictureLine.Type> dirCreatedSet = new HashSet<DSSFileList.DSSPictureLine.Type>();
			
			log2Listener(Messages.getString("MainWindowAdActions.MakingDirectory") + groupDirPath.getPath());
			groupDirPath.mkdir();

			for (DSSFileList.DSSPictureLine line : group.lines()) {
				String path = line.getPath();
				File linePath = new File(path);
				String targetDirPath = groupDirPath.getPath() + "/" + line.getType().toString();
				
				// The set makes sure each type subfolder, such as light or dark, is created at
				// most once per group.
				if (!dirCreatedSet.contains(line.getType()))
				{
					File typePath = new File (targetDirPath);
					
					log2Listener(Messages.getString("MainWindowAdActions.MakingDirectory") + typePath.getPath());
					typePath.mkdir();
					
					dirCreatedSet.add(line.getType());					
				}
				File targetLinePath = new File(targetDirPath + "/" + linePath.getName());
				
				log2Listener(Messages.getString("MainWindowAdActions.Copy") + linePath.getPath() + Messages.getString("MainWindowAdActions.To") + targetLinePath.getPath());
				
				// Copies with the file date kept, then repoints the line so a later write lists
				// the copy instead of the source.
				FileUtils.copyFile(linePath, targetLinePath, true);
				
				line.setPath(targetLinePath.getPath());
			}
		}
	}
	
	public void write() throws IOException {
		String dssFLStr = dssFileList.toString();
		// The listener receives the full text before the output file is written.
		if (listener != null) listener.generated(dssFLStr);
		FileWriter writer = new FileWriter(outputPath);
		try {
			writer.write(dssFLStr);
		} finally {
			writer.close();
		}
	}
	
	private void log(double tprMargin, PictureList.PictureGroup picGroup,	PictureList.PictureGroup matchingDarks) {
		
		// With a positive margin the temperature prints as a range: tpr 20 with margin 1.5 gives
		// "18.5-21.5". Otherwise the single value is shown.
		log2Listener(Messages.getString("Arrangement.Group") + (tprMargin > 0 ? (picGroup.getTpr() - tprMargin) + "-" + (picGroup.getTpr() + tprMargin) : picGroup.getTpr()) + "\u00b0C ISO: " + picGroup.getIso() + Messages.getString("Arrangement.Seconds") + picGroup.getSeconds());
		
		for (PictureList.PictureLine pl : picGroup.getPictureLines()) {
			log2Listener(pl.getTpr() + Messages.getString("Arrangement.CPath") + pl.getPath());
		}
		if (matchingDarks.getPaths().size() > 0) {
			log2Listener(Messages.getString("Arrangement.MatchingDarks"));			
		}
		else {
			log2Listener(Messages.getString("Arrangement.NoMatchingDarksFound"));			
		}
		for (PictureList.PictureLine pl : matchingDarks.getPictureLines()) {
			log2Listener(pl.getTpr() + Messages.getString("Arrangement.CPath") + pl.getPath());
		}
	}
	
	/**
	 * Each message gets a newline appended; without a listener, messages are dropped.
	 */
	private void log2Listener(String str) {
		if (listener != null)
			listener.log(str + "\n");		
	}
}
