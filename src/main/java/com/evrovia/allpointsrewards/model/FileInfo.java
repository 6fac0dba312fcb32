/*
 * Pairs a cache file name with the list to store in it. Both are set once in the constructor and
 * never changed.
 */
package com.evrovia.allpointsrewards.model;

import java.util.ArrayList;

/**
 * A list and the cache file CacheWriter saves it to.
 */
public class FileInfo {

	private String fileName;
	private ArrayList<?> data;

	public FileInfo(String fileName, ArrayList<?> data) {
		this.fileName = fileName;
		this.data = data;
	}

	public String getFileName() {
		return fileName;
	}

	public ArrayList<?> getData() {
		return data;
	}
}
