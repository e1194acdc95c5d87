/*
 * Integer codes for the kinds of file in KWFileInfo.fileType, where 0 means unknown.
 */
package com.quarinex.kidim.file;

public interface KWFileType {
    int UN_KNOW = 0;
    int PHOTO = 1;
    int VIDEO = 2;
    int AUDIO = 3;
}
