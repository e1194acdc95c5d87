package com.lorlera.customapplication.uppic;

import com.quarinex.component.file.KWUriFileUtils;

/**
 * File helpers of the picture upload: the base part's MIME type by extension.
 */
public class UriFileUtils extends KWUriFileUtils {
}
