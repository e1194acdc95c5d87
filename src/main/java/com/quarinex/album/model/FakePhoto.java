package com.quarinex.album.model;

/** An empty cell that fills up the last row of a date group. */
public class FakePhoto extends Photo {
}
