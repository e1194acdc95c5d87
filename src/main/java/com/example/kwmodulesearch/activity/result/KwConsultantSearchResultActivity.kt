/*
 * Reuses the whole mixed-result page and changes only three hooks. It hides the tab bar, drops the
 * filter fragment and returns 6 from type(), so the parent builds only the consultant results.
 */
package com.example.kwmodulesearch.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Result page of the consultant search: the consultant tab alone.
 */
class KwConsultantSearchResultActivity : KwMixedSearchResultActivity() {

    override fun needTabLayout(): Boolean {
        return false
    }

    override fun needFilterFragment(): Boolean {
        return false
    }

    override fun type(): Int {
        // The parent uses this number to choose which result fragment to show.
        return 6
    }

    companion object {
        fun startConsultantSearchResultActivity(context: Context, bundle: Bundle?) {
            val intent = Intent(context, KwConsultantSearchResultActivity::class.java)
            // A null bundle starts the page with no extras, so every value the parent reads from
            // the intent falls back to its default.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
