package com.quarinex.kwmodelvideoandimage.model;

/** The server's answer to a video action: errno 0 is success. */
public class PlayVideoModel extends DigResponseModel {
}
