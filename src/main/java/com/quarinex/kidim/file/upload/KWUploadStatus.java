/*
 * Integer upload state codes, numbered 0 through 4 from start-pending to failed.
 */
package com.quarinex.kidim.file.upload;

/**
 *
 *         上传状态
 */

public interface KWUploadStatus {

    int START_PENDING = 0;
    int PENDING = 1;
    int PROGRESSING = 2;
    int SUCCESS = 3;
    int FAILED = 4;

}
