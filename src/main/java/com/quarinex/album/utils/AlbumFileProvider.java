package com.quarinex.album.utils;

import android.support.v4.content.FileProvider;

/**
 * FileProvider
 */

public class AlbumFileProvider extends FileProvider {
}
