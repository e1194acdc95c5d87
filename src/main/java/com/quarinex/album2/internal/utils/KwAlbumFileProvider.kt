/*
 * A separate FileProvider subclass for the album, adding no behavior.
 */
package com.quarinex.album2.internal.utils

import androidx.core.content.FileProvider

class KwAlbumFileProvider : FileProvider()
