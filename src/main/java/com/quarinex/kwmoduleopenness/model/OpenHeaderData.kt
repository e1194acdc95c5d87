/*
 * Holds an optional module model plus two callbacks, the second of which receives a View.
 */
package com.quarinex.kwmoduleopenness.model

import android.view.View

data class OpenHeaderData(
       var moduleModel: OpenHomeModuleModel? = null,
       val openSearchCallback : ( ()->Unit ),
       val openTypeSelectCallback: ( (View)->Unit ) ) {
}
