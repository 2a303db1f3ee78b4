/*
 * Holds one entry of a two-level list: a name, a folder path, an image path, completion, new and
 * lock flags, a pid string, and a child list that every constructor creates empty.
 */
package com.renlato.utils;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class ListElement {
	static final String LOG_PLACE = "ListElement";
	public String name;
	public String path;
	public String imageFilePath;
	public boolean isCompleted;
	public boolean isNew;
	/**
	 * ObjectListHelper fills this with sheet entries for each group entry, and sheet entries keep
	 * it empty.
	 */
	public ArrayList<ListElement> subList;
	public boolean locked;
	public String pid;
	
	public ListElement(String name, Texture texture,String path, boolean locked, String pid){
		this.name = name;
		this.path = path;
		subList = new ArrayList<ListElement>();
		this.locked = locked;
		this.pid=pid;
	}
	public ListElement(){
		subList = new ArrayList<ListElement>();
	}
	public ListElement(String name,String itmImageFilePath, String path, boolean locked, String pid){
		this.name = name;
		this.path = path;
		this.imageFilePath = itmImageFilePath;
		subList = new ArrayList<ListElement>();
		this.locked = locked;
		this.pid=pid;
	}

	public void setTexture(Texture texture)
	{
	}
}
