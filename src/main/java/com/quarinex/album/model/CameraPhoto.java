package com.quarinex.album.model;

/** The "take a picture" cell at the start of the photo grid. */
public class CameraPhoto extends Photo {
}
