package com.quarinex.album2.internal.event

/** Closes the album picker. */
class AlbumSelectCloseEvent
