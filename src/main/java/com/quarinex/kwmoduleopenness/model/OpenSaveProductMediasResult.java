/*
 * Holds the progress state of a product media save, as one of the four constants, together with an
 * error text.
 */
package com.quarinex.kwmoduleopenness.model;

public class OpenSaveProductMediasResult {
    public static final int ERROR = -1;
    public static final int START = 1;
    public static final int LOADING = 2;
    public static final int SUCCESS = 3;

    public String error;
    public int state;
}
