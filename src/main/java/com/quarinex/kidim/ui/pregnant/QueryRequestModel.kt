/*
 * Puts the query info under a requestVo field in the request body.
 */
package com.quarinex.kidim.ui.pregnant

class QueryRequestModel(
        val requestVo: QueryRequestInfo,
)
