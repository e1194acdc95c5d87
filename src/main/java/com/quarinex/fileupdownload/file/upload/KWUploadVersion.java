package com.quarinex.fileupdownload.file.upload;

/** Which picture upload API is used. */
public enum KWUploadVersion {
    V1,
    V2
}
