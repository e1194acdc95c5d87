package com.quarinex.template.core.auchor;

/** A view that can be scrolled to by anchor key. */
public interface IAnchorListener {
    String getCurrentAnchor();

    void setCurrentAnchor(String anchorKey);
}
