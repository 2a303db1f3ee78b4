/*
 * Loads an internal asset, fixed at construction, through the SVG parser into a list of paths. The
 * handle is resolved once in the constructor and cleared by dispose, so call loadFromFile before
 * dispose.
 */
package com.renlato.fileio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.larvalabs.svgandroid.SVGParser;
import com.renlato.graphics.DataObject;
import com.renlato.graphics.DataPath;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileAccessor
{
	static final String LOG_PLACE = "FileAccessor";
	
	FileHandle file;
	
	public FileAccessor(String filename)
	{
		file = Gdx.files.internal(filename);
	}
	
	public void writeToFile(DataObject obj)
	{
		
	}
	
	public ArrayList<DataPath> loadFromFile()
	{
		ArrayList<DataPath>pathSequence=null;
		// A missing asset yields null rather than an empty list, so callers must check for null.
		if (file.exists())
		{
			Gdx.app.log(LOG_PLACE, "file exists path=" + file.path()+" name="+file.name());
			InputStream svgStream = file.read();
			pathSequence = SVGParser.getSVGFromInputStream(svgStream);
			try
			{
				// A failed close is only printed; the parsed paths are still returned.
				svgStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		 return pathSequence;
	}
	
	public void dispose()
	{
		file = null;
	}

}
