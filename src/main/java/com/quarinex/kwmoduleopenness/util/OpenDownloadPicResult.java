/*
 * Download outcome: local file paths in request order, or an error text.
 */
package com.quarinex.kwmoduleopenness.util;

import java.util.List;

public class OpenDownloadPicResult {
    public   List<String> localPath;
    public String err;
}
