/*
 * Runs the mixed-result page with only the document results. Like the consultant page, it turns
 * off the tab bar and the filter fragment and returns its own type, 8, for the parent to choose
 * the fragment with.
 */
package com.example.kwmodulesearch.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Result page of the document (article) search: the document tab alone.
 */
class KwDocumentSearchResultActivity : KwMixedSearchResultActivity() {

    override fun needTabLayout(): Boolean {
        return false
    }

    override fun needFilterFragment(): Boolean {
        return false
    }

    override fun type(): Int {
        // The parent picks the document result fragment by this number.
        return 8
    }

    companion object {
        fun startDocumentSearchResultActivity(context: Context, bundle: Bundle?) {
            val intent = Intent(context, KwDocumentSearchResultActivity::class.java)
            // The extras carry the keyword and other settings to the parent; without them it
            // starts with defaults.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
