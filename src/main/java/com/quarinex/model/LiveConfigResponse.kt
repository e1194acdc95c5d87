/*
 * Wraps the nullable live config payload in the shared base response.
 */
package com.quarinex.model

class LiveConfigResponse : LiveBaseResponse() {
    var data: LiveConfigData? = null
}
