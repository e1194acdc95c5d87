/*
 * Holds one fan entry's uid, photo and label as nullable, mutable fields. Equality compares all
 * three, and the hash is built from the same three.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductFansModel(var uid: String? = null,
                                var photo: String? = null,
                                var label :String?=null) : IProguardKeeper {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            other is OpenProductFansModel && uid == other.uid && photo == other.photo && label == other.label
        }
    }
    override fun hashCode(): Int {
        // A null field contributes 0, and each later step multiplies by 31, so the same values in
        // a different field order give a different hash.
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }
}
