/*
 * Declares an empty class with no state or members, so its instances differ only by their type.
 */
package com.quarinex.kwmodelvideoandimage.event

class ProductLastPicScrollEvent
