/*
 * Wraps a FinishRequestInfo as its requestVo field, adding no logic.
 */
package com.quarinex.kidim.ui.pregnant

class FinishRequestModel(val requestVo: FinishRequestInfo) {

}
