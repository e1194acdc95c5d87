package com.quarinex.kidim.bi.kfc.modle;

/**
 * The title row of the session list in the forward / share picker.
 */
public class KWChatSessionItemTitleForShare {
}
