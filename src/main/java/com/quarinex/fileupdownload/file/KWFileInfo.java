/*
 * Mutable record of one file transfer: type, remote url, local path once downloaded, and a slice
 * flag. A free-form string map holds the video cover url, gif url and cloud file name under fixed
 * keys.
 */
package com.quarinex.fileupdownload.file;

import java.util.HashMap;
import java.util.Map;

public class KWFileInfo {
    public KWFileType fileType = KWFileType.UN_KNOW;
    public String url = "";
    public String filePath;//已经下载到本地的路径
    public boolean sliceFlag;
    public final Map<String, String> extendInfo = new HashMap<>();

    /**
     * Returns null when the key was never set, as HashMap.get does for a missing key.
     */
    public String getVideoCoverUrl() {
        return extendInfo.get("video_cover_url");
    }

    public void setVideoCoverUrl(String coverUrl) {
        extendInfo.put("video_cover_url", coverUrl);
    }

    public String getGifUrl() {
        return extendInfo.get("gif_url");
    }

    public void setGifUrl(String gifUrl) {
        extendInfo.put("gif_url", gifUrl);
    }

    public void setCloudFileName(String cloudFileName) {
        extendInfo.put("cloud_file_name", cloudFileName);
    }

    public String getCloudFileName() {
        return extendInfo.get("cloud_file_name");
    }
}
