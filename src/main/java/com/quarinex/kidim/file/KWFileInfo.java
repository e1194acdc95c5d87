/*
 * A mutable holder for a file's path or URI, its remote URL, a KWFileType code and extra key-value
 * info.
 */
package com.quarinex.kidim.file;

import java.util.HashMap;
import java.util.Map;

public class KWFileInfo {
    public String filePath; // sdcard路径或者uri路径
    public String url = ""; // 图片的URL
    public int fileType; // 文件的类型
    public Map<String, String> extendInfo = new HashMap<>(); // 文件扩展信息
}
