/*
 * Declares a subclass that adds nothing to KwCartRecommendView.
 */
package com.quarinex.component.view.recommend

import android.content.Context

class KwRecommendViewV2(context: Context) : KwCartRecommendView(context) {

}
