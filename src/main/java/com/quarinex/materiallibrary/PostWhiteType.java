package com.quarinex.materiallibrary;

/** Who published a material post; the type is the value the server sends. */
public enum PostWhiteType {
    NORMAL(0),
    OFFICIAL(1);

    public final int type;

    PostWhiteType(int type) {
        this.type = type;
    }
}
