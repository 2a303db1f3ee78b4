/*
 * Builds an in-memory tree of groups and their sheets, tracks completion and lock flags on them,
 * and saves or restores those flags in a binary file under KidsDrawLearnData. initGroupList must
 * run first, because the other methods and both loaders index into list by position. The file
 * holds fixed 16-byte records, a group record followed by one record per sheet, each made of four
 * big-endian ints: group index, sheet index or -1, completed code and locked code. read restores
 * only completion, while readPurchaseDataFromFile restores completion and then lock flags from the
 * same file.
 */
package com.renlato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ObjectListHelper{
	private static final String LOG_PLACE = "ObjectListHelper";
	/**
	 * Sheets per group, indexed by zero-based group position, so its length must cover
	 * GROUP_COUNT.
	 */
	public static int[] SHEET_COUNT = {14, 18, 13, 18, 12};
	public static int GROUP_COUNT = 5;
	/**
	 * One-based group number from which groups are flagged new, and -1 turns the flag off; with 4,
	 * groups g04 and g05 get it.
	 */
	public static int GROUP_NEW_START_NUM = 4;
	/**
	 * Per-group one-based sheet number from which sheets are flagged new; while every entry is -1,
	 * no sheet is flagged.
	 */
	public static int[] SHEET_NEW_START_NUM = {-1,-1,-1,-1,-1};
	public static String SHEETS_LOCATION = "graphics/sheets/";
	public static String SHEETS_IMAGE_FILE_EXTENTION = ".png";
	public static String SHEETS_IMAGE_FILE_SMALL_EXTENTION = "m.png";
	public static String SHEETS_GROUP_LOCKED_SUFFIX = "_locked";

	public ArrayList<ListElement> list;

	public ObjectListHelper ()
	{
		list = new ArrayList<ListElement>();
	}
	
	/**
	 * Appends GROUP_COUNT groups named g01, g02 and so on, with pids pid_group01 and onward, all
	 * locked, and fills each group's sheets. It expects an empty list, because then the new
	 * group's index list.size()-1 equals i-1, which matches SHEET_COUNT, and only the first group
	 * becomes unlocked.
	 */
	public void initGroupList() {
		
		Gdx.app.debug(LOG_PLACE, "initGroupList");
		String imageFilePath = new String();
		String incPriceStr = "";
		String imgName = "";
		for (int i = 1; i <= ObjectListHelper.GROUP_COUNT; i++) {
			// Pads one-digit numbers with a zero, so i=3 gives g03 and i=12 gives g12.
			if (i < 10)
				incPriceStr = "0"; // 01..09
			else
				incPriceStr = ""; // 10-
			imgName = "g" + incPriceStr + i;
			String pid = "pid_group" + incPriceStr + i;
			list.add(
					new ListElement(imgName, SHEETS_LOCATION+imgName+".png",SHEETS_LOCATION,true,pid));
			
			initSheetList(imgName, list.size()-1,null);
			if(GROUP_NEW_START_NUM != -1)
			{
				if(i >= GROUP_NEW_START_NUM)
				{
					list.get(list.size()-1).isNew = true;
				}
			}
			list.get(list.size()-1).isCompleted = false;
			if((list.size()-1)== 0)list.get(list.size()-1).locked = false;
		}
		
	}
	
	/**
	 * Replaces the group's sheet list with SHEET_COUNT[groupIdx] unlocked sheets named 01, 02 and
	 * so on. For group g01, sheet 3 gets the image graphics/sheets/g01/03m.png and the path
	 * graphics/sheets/g01/. The group name and the index must refer to the same entry.
	 */
	public void initSheetList(String groupName1, int groupIdx, FileHandle fhInt){
		list.get(groupIdx).subList = new ArrayList<ListElement>();
		String incPriceStr = "";
		String imgName = "";
		for (int j = 1; j <= SHEET_COUNT[groupIdx]; j++) {
			if (j < 10)
				incPriceStr = "0"; // 01..09
			else
				incPriceStr = ""; // 10-
			imgName = incPriceStr + j;
			
			// Inserting at the current size appends, so sheet j lands at index j-1, which is the
			// index stored in the save file.
			list.get(groupIdx).subList.add(list.get(groupIdx).subList.size(),new ListElement(
					imgName, SHEETS_LOCATION+groupName1+"/"+imgName+SHEETS_IMAGE_FILE_SMALL_EXTENTION, SHEETS_LOCATION+groupName1+"/", false, null));
			if(SHEET_NEW_START_NUM[groupIdx] != -1)
			{
				if(j >= SHEET_NEW_START_NUM[groupIdx])
				{
					int lastIdx =list.get(groupIdx).subList.size()-1;
					Gdx.app.debug(LOG_PLACE, "initSheetList lastIdx="+lastIdx);
					list.get(groupIdx).subList.get(lastIdx).isNew = true;
				}
			}
			list.get(groupIdx).subList.get(list.get(groupIdx).subList.size()-1).isCompleted = false;
		}
		
	}

	public void loadImageSheetListTextures(){
	}
	public void unloadImageSheetListTextures(){
	}
	/**
	 * Out-of-range positions are ignored, and only the group's own flag changes, not its sheets.
	 */
	public void unlockPid(int pidPosition){
		if(pidPosition >=0 && pidPosition <list.size())
		{
			list.get(pidPosition).locked = false;
		}
	}
	public void lockPid(int pidPosition){
		if(pidPosition >=0 && pidPosition <list.size())
		{
			list.get(pidPosition).locked = true;
		}
	}
	/**
	 * The literal pid_all_groups unlocks every group. Otherwise each group whose pid equals the
	 * argument is unlocked, and a null argument matches groups whose pid is null. Sheets are not
	 * touched.
	 */
	public void unlockPid(String pid){
		for(int i=0;i<list.size();i++)
		{
			if("pid_all_groups".equals(pid) || (pid == null ? list.get(i).pid == null : pid.equals(list.get(i).pid)))
			{
				list.get(i).locked = false;
			}
		}
	}
	/**
	 * Clears completion on every group and sheet but keeps lock flags, then saves at once so the
	 * file matches memory.
	 */
	public void wipeUserData(){
		Gdx.app.debug(LOG_PLACE, "wipeUserData ....");
		for(int i=0; i< list.size();i++) //groups
		{
			list.get(i).isCompleted = false; // groups
			for(int j=0;j<list.get(i).subList.size();j++) //sheets
			{
				Gdx.app.debug(LOG_PLACE, "wipeUserData path+file = "+"KidsDrawLearnData/kdl_userdata.json");
				list.get(i).subList.get(j).isCompleted = false; 
			}
			
		}
		serializeToFile();
	}
	
	/**
	 * Chooses external or local storage from the game's flag. A GdxRuntimeException from write is
	 * logged here, while I/O errors are handled inside write.
	 */
	public void serializeToFile()
	{
		String fpath = "KidsDrawLearnData/kdl_userdata.json";
		FileHandle fh;
		if(KidsDrawLearn.useExternalStorage)
		{
			fh = Gdx.files.external(fpath);
		}
		else
		{
			fh = Gdx.files.local(fpath);
		}
		try{
			write(fh);
		}
		catch (GdxRuntimeException gre)
		{
			Gdx.app.debug(LOG_PLACE, "exception = "+gre.getMessage());
			gre.printStackTrace();
		}
	}
	/**
	 * Does nothing when the file is absent, leaving the in-memory flags as initialised.
	 */
	public void unserializeFromFile()
	{
		String fpath = "KidsDrawLearnData/kdl_userdata.json";
		Gdx.app.debug(LOG_PLACE, "unserializeFromFile path+file = "+fpath);
		FileHandle fh;
		if(KidsDrawLearn.useExternalStorage)
		{
			fh = Gdx.files.external(fpath);
		}
		else
		{
			fh = Gdx.files.local(fpath);
		}
		if(fh != null)
		{
			if(fh.exists())
			{
				try{
					read(fh);
				}
				catch (GdxRuntimeException gre)
				{
					Gdx.app.debug(LOG_PLACE, "exception = "+gre.getMessage());
					gre.printStackTrace();
				}
				
			}
		}
	}
	/**
	 * Empties the group list, so initGroupList must run again before the helper is reused.
	 */
	public void dispose()
	{
		list.clear();
	}
	/**
	 * Deletes any old file, then writes one record per group, (index, -1, completed, locked),
	 * followed by one record per sheet, (group index, sheet index, completed, locked), with flags
	 * stored as 1 or 0. Two groups of 14 and 18 sheets give (2+32)*16 = 544 bytes.
	 */
	public void write(FileHandle fh) {   
		Gdx.app.debug(LOG_PLACE,"write  start...");
		if(fh.exists())
		{
			Gdx.app.debug(LOG_PLACE,"delete existing file...");
			fh.delete();
		}
		String fileStringK = new String();
		
		//inserting data
		
		try {
			FileOutputStream fos = new FileOutputStream(fh.file());
			for (int ig=0; ig < list.size();ig++)
			{
				 ListElement lE = list.get(ig);
				 String fullPath = new String();
				 fullPath = lE.path+lE.name+".png";
				 fullPath +="\t";
				 
				 fos.write(intToByteArray(ig));
				 // -1 as the sheet index marks a group record, and the readers treat any
				 // out-of-range sheet index the same way.
				 fos.write(intToByteArray(-1));
				 int cCode;
				 if(lE.isCompleted) cCode = 1;
				 else cCode = 0;
				 fos.write(intToByteArray(cCode));
				 int lCode;
				 if(lE.locked) lCode =1;
				 else lCode = 0;
				 fos.write(intToByteArray(lCode));
				 for(int i=0; i<lE.subList.size(); i++)
				 {
					 ListElement subE = lE.subList.get(i);

					 fos.write(intToByteArray(ig));
					

					 fos.write(intToByteArray(i));
					 int cCode1;
					 if(subE.isCompleted) cCode1 = 1;
					 else cCode1 = 0;
					 fos.write(intToByteArray(cCode1));
					 int lCode1;
					 if(subE.locked) lCode1 =1;
					 else lCode1 = 0;
					 fos.write(intToByteArray(lCode1));
				 }
			}		
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Gdx.app.debug(LOG_PLACE,"write  end");   
	}   
	/**
	 * Builds a big-endian int from the first intSize bytes, then ORs in bytes 0 to 3 at fixed
	 * shifts, so b needs at least four bytes. For 4-byte input both steps yield the same bits:
	 * 0,0,1,2 gives 258 and four 0xFF bytes give -1.
	 */
	public static int byteArrayToInt(byte [] b, int intSize) {
        int value = 0;
        for (int i = 0; i < intSize; i++) {
            int shift = (intSize - 1 - i);
            value += (b[i] & 0x000000FF) << ((shift) * 8);
        }
        value |= ((b[0] & 0x000000FF) << 24) |
                 ((b[1] & 0x000000FF) << 16) |
                 ((b[2] & 0x000000FF) << 8) |
                  (b[3] & 0x000000FF);
        return value;
    }
    /**
     * Splits the value into four bytes, most significant first; 258 becomes 0,0,1,2 and -1 becomes
     * four 0xFF bytes.
     */
    public static byte[] intToByteArray(int value) {
        byte[] ret = new byte[4];
        // big endian
        ret[3] = (byte) (value & 0xFF);
        ret[2] = (byte) ((value >> 8) & 0xFF);
        ret[1] = (byte) ((value >> 16) & 0xFF);
        ret[0] = (byte) ((value >> 24) & 0xFF);
        return ret;
      } 
	
	   
	/**
	 * First applies completion through read, returning early only if that throws
	 * GdxRuntimeException. It then reopens the file and applies each record's locked code to the
	 * group or sheet it addresses. If the file is absent, opening it throws FileNotFoundException,
	 * which is caught and printed.
	 */
	public void readPurchaseDataFromFile() {
		
		Gdx.app.debug(LOG_PLACE,"readPurchaseDataFromFile  start...");    
		String fpath = "KidsDrawLearnData/kdl_userdata.json";
		Gdx.app.debug(LOG_PLACE, "readPurchaseDataFromFile path+file = "+fpath);
		FileHandle fh;
		if(KidsDrawLearn.useExternalStorage)
		{
				fh = Gdx.files.external(fpath);
		}
		else
		{
				fh = Gdx.files.local(fpath);
		}
		if(fh != null)
		{
			if(fh.exists())
			{
				try{
					read(fh);
				}
				catch (GdxRuntimeException gre)
				{
					Gdx.app.debug(LOG_PLACE, "readPurchaseDataFromFile exception = "+gre.getMessage());
					gre.printStackTrace();
					return;
				}
			}
		}
		
		
		try {
			FileInputStream fis = new FileInputStream(fh.file());
			@SuppressWarnings("static-access")
			byte fileStringB[] = new byte[(int) fh.file().length()];
			int retCode = 1;
			// Only the return value of a record's fourth read ends the loop, once that read
			// reports end of file.
			while(retCode>0)
			{
				 int intSize = 4;
				 byte bytes[] = new byte [intSize];
				 
				 fis.read(bytes);
				 int gIdx = byteArrayToInt(bytes, intSize);
				 fis.read(bytes);
				 int sIdx = byteArrayToInt(bytes, intSize);
				 fis.read(bytes);
				 int cCode = byteArrayToInt(bytes, intSize);
				 retCode = fis.read(bytes);
				 int lCode = byteArrayToInt(bytes, intSize);
				 
				 if(gIdx >= 0 && gIdx < list.size())
				 {
					// A sheet index outside the group's sheet list, including -1, marks the record
					// as the group's own.
					if(sIdx < 0 || sIdx >=list.get(gIdx).subList.size()) // groups
					 {
						//there is no nest list
						if(gIdx < list.size())
						{
								list.get(gIdx).locked = lCode==1?true :false;
						}
					 }
					 else{ //sheets
						 list.get(gIdx).subList.get(sIdx).locked = lCode==1?true :false;
					 }
				}
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Gdx.app.debug(LOG_PLACE,"readPurchaseDataFromFile  end");    
	    
	}    
	/**
	 * Reads 16-byte records and sets isCompleted on the group or sheet each one addresses. Records
	 * with an unknown group index are skipped, and lock codes are read but not applied here.
	 */
	public void read(FileHandle fh) {   
		Gdx.app.debug(LOG_PLACE,"read  start...");    
		try {
			FileInputStream fis = new FileInputStream(fh.file());
			int retCode = 1;
			 while(retCode>0)
			{
				 int intSize = 4;
				 byte bytes[] = new byte [intSize];
				 
				 // A short read of the group index ends the loop at end of file.
				 if (fis.read(bytes) < intSize) break; // no record left
				 int gIdx = byteArrayToInt(bytes, intSize);
				 fis.read(bytes);
				 int sIdx = byteArrayToInt(bytes, intSize);
				 fis.read(bytes);
				 int cCode = byteArrayToInt(bytes, intSize);
				 retCode = fis.read(bytes);
				 int lCode = byteArrayToInt(bytes, intSize);
				 if(gIdx >= 0 && gIdx < list.size())
				 {
					if(sIdx < 0 || sIdx >=list.get(gIdx).subList.size()) // groups
					 {
						//there is no nest list
						if(gIdx < list.size())
						{
							list.get(gIdx).isCompleted = cCode==1?true :false;
						}
					 }
					 else //sheets
					 {
						 list.get(gIdx).subList.get(sIdx).isCompleted = cCode==1?true :false;
					 }
				}
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Gdx.app.debug(LOG_PLACE,"read  end");    
	    
	}   
}
