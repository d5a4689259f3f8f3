// Stand-in for the share SDK's file helpers (com.mob.tools.utils.R).
package com.mob.tools.utils;

import java.io.File;

public class R {
	/** Total bytes of the file or folder tree at path, 0 if missing. */
	public static long getFileSize(String path) throws Throwable {
		return size(new File(path));
	}

	private static long size(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	/** Deletes the file, or the folder with all it holds. */
	public static void deleteFileAndFolder(File file) throws Throwable {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFileAndFolder(child);
			}
		}
		file.delete();
	}
}
