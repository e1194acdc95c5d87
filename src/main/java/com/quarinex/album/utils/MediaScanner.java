package com.quarinex.album.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Adds files to the media store so that the gallery lists them. */
public class MediaScanner {
	private final Context context;

	public MediaScanner(Context context) {
		this.context = context;
	}

	public void scanFiles(String[] filePaths, String[] mimeTypes) {
		MediaScannerConnection.scanFile(context, filePaths, mimeTypes, null);
	}
}
