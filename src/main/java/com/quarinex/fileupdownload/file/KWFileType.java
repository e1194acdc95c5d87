package com.quarinex.fileupdownload.file;

/** The kinds of file that are uploaded or downloaded; the name is used in messages. */
public enum KWFileType {
    UN_KNOW("文件"),
    PHOTO("图片"),
    VIDEO("视频"),
    GIF("GIF"),
    AUDIO("音频");

    private final String fileType;

    KWFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }
}
