package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

/**
 * The event a feed belongs to; carried with the feed, nothing reads its fields.
 */
public class KWGroupBBSEvent implements Serializable {
}
