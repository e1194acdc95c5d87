package com.quarinex.album2.uploader.model

/** The answer to the temporary COS secret request. */
class SecretRespModel {
    var code: Int = 0
    var msg: String? = null
    var content: SecretContentModel? = null

    /** The user's session has ended: the login page must open first. */
    fun unLogin() = code == LOGIN_EXPIRES

    companion object {
        private const val LOGIN_EXPIRES = 1024
    }
}
