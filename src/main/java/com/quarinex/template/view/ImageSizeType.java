package com.quarinex.template.view;

/** The size an image is shown at, so the host can ask for a fitting rendition. */
public enum ImageSizeType {
    SMALL,
    MIDDLE,
    LARGE,
    MENU
}
