/*
 * String keys used to read values out of socket parameter maps.
 */
package com.quarinex.component.socket.constant

/**
 * extras key
 */
object Extra {

    val UID = "uid"

    val ROOM_UUID = "room_uuid"
}
