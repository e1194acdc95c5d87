/*
 * A category entry with a page source and a name that can travel through a Parcel. writeToParcel
 * writes pageSource and then categoryName, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.quarinex.kidim.model

import android.os.Parcel
import android.os.Parcelable

import com.quarinex.component.proguard.IProguardKeeper

class ChatCategoryListResultModel() : IProguardKeeper,Parcelable {

    var pageSource: String? = null
    var categoryName: String? = null

    constructor(parcel: Parcel) : this() {
        pageSource = parcel.readString()
        categoryName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageSource)
        parcel.writeString(categoryName)
    }

    override fun describeContents(): Int {
        // 0 means the contents need no special handling, such as file descriptors.
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ChatCategoryListResultModel> {
        override fun createFromParcel(parcel: Parcel): ChatCategoryListResultModel {
            return ChatCategoryListResultModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatCategoryListResultModel?> {
            return arrayOfNulls(size)
        }
    }

}
