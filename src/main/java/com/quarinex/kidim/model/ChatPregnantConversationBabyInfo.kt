/*
 * Baby details parsed from JSON. The first four properties have private setters, so other code can
 * read them but not assign them, while Gson fills them by reflection.
 */
package com.quarinex.kidim.model

import com.quarinex.component.proguard.IProguardKeeper

class ChatPregnantConversationBabyInfo : IProguardKeeper {
    var nickname: String? = null
        private set
    var photo: String? = null
        private set
    var birthDesc: String? = null
        private set
    var sexDesc: String? = null
        private set
    var babystate: String? = null
    var userAge: String? = null
}
