package com.quarinex.kwmoduleshare.fragment

import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.model.ShareEntity
import io.reactivex.functions.Consumer

/**
 * With the share key in hand, draws the product poster on the H5 poster page inside the create-poster
 * dialog; SharePosterCreateCallback then saves it.
 */
class ProductShareConsumer(val fragment: KwShareCreatePosterDialogFragment, private val shareEntity: ShareEntity) :
    Consumer<String> {
    override fun accept(shareKey: String) {
        shareEntity.extras?.putString("key_share_share_key", shareKey)
        fragment.childFragmentManager.beginTransaction()
            .replace(
                R.id.share_create_poster_container,
                KwShareCreatePosterFragment.getInstance(shareEntity, SharePosterCreateCallback(this))
            )
            .commitAllowingStateLoss()
    }
}
