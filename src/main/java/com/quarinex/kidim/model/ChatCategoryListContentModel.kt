/*
 * Wraps the nullable list of category entries from a response.
 */
package com.quarinex.kidim.model

import com.quarinex.component.proguard.IProguardKeeper

class ChatCategoryListContentModel : IProguardKeeper {
    var result: List<ChatCategoryListResultModel>? = null
}
