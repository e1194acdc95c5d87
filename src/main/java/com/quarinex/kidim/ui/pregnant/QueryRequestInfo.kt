/*
 * Holds the business key sent when querying a conversation.
 */
package com.quarinex.kidim.ui.pregnant

class QueryRequestInfo(
        val businessKey: String,
)
