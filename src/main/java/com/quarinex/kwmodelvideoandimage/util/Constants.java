package com.quarinex.kwmodelvideoandimage.util;

public class Constants {
    /** Whether product videos play muted; shared by every player of the page. */
    public static boolean videoVoiceMute = false;
}
