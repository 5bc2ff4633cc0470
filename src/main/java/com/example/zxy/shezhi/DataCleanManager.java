/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. getTotalCacheSize adds the two sizes and formats the sum. clearAllCache deletes
 * everything inside both directories but keeps the two top directories themselves.
 */
package com.example.zxy.shezhi;

import android.content.Context;

import java.io.File;

/**
 * Size and cleaning of the app's cache folders, internal and external.
 */
public class DataCleanManager {
	public static String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null when external storage is unavailable, and folderSize
		// counts that as 0.
		long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
		return formatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long folderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += folderSize(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File child : dir.listFiles()) {
			// Children are emptied first because File.delete does not remove a directory that
			// still has contents.
			deleteContents(child);
			child.delete();
		}
	}

	private static String formatSize(long size) {
		// For example, 1536 bytes gives 1.5 and so "1.5K", 3145728 bytes gives "3.0M", and
		// anything under 1024 bytes gives "0K".
		double kb = size / 1024.0;
		if (kb < 1) {
			return "0K";
		}
		if (kb < 1024) {
			return String.format("%.1fK", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format("%.1fM", mb);
		}
		return String.format("%.1fG", mb / 1024);
	}
}
