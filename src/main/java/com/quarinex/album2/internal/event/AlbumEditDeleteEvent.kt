package com.quarinex.album2.internal.event

/** Media were removed in the edit preview; the picker drops them from its selection. */
class AlbumEditDeleteEvent
