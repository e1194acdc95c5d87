package com.quarinex.kidim.external;

/** The size an image is shown at, so the image loader can ask for a fitting rendition. */
public enum ImageSizeType {
    SMALL,
    MIDDLE,
    LARGE
}
