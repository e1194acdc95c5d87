package com.quarinex.album.utils;

import androidx.core.content.FileProvider;

/**
 * FileProvider
 */

public class AlbumFileProvider extends FileProvider {
}
