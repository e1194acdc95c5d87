package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

/**
 * A feed's multiple-topic block; carried with the feed, nothing reads its fields.
 */
public class KWGroupBBSTopicMultiple implements Serializable {
}
