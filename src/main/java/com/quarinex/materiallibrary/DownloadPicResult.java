/*
 * Result of a batch download: local paths in input order, or an error message.
 */
package com.quarinex.materiallibrary;

import java.util.List;

public class DownloadPicResult {
    public List<String> localPath;
    public String err;
}
