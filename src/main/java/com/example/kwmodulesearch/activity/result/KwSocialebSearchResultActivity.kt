package com.example.kwmodulesearch.activity.result

/**
 * Result page of the social e-commerce product search: the social e-commerce product tab alone.
 */
class KwSocialebSearchResultActivity : KwMixedSearchResultActivity() {

    override fun needTabLayout(): Boolean {
        return false
    }

    override fun needFilterFragment(): Boolean {
        return false
    }

    override fun type(): Int {
        return 18
    }
}
