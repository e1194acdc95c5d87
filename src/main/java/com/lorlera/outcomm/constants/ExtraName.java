/*
 * Holds the string keys for the image-type and upload-URL intent extras.
 */
package com.lorlera.outcomm.constants;

public class ExtraName {
    public static final String IMAGE_TYPE = "image_type";
    public static final String UPLOAD_CMD_URL = "upload_cmd_url";
}
