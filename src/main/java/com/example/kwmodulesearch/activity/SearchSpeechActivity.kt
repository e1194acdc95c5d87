package com.example.kwmodulesearch.activity

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.ai.KWAIReconizerCallback
import com.quarinex.component.internal.KWInternal

/**
 * Base of the search key pages that take a spoken keyword: starts and stops the AI module's
 * recognizer and passes on the volume, the final text and errors. Without an AI module speech is
 * not offered.
 */
abstract class SearchSpeechActivity : KidBaseActivity() {

    fun isSupportSpeech(): Boolean {
        return KWInternal.getInstance()?.kwGetModuleAI() != null
    }

    protected fun startShiBie() {
        val moduleAI = KWInternal.getInstance()?.kwGetModuleAI() ?: return
        moduleAI.kwStartAIRecognizer(this, object : KWAIReconizerCallback {
            override fun kwSuccessReconizer(recoginizer: String?, curreng: String?, isOver: Boolean) {
                // only the final text is a result; partial text is not shown
                if (isOver) {
                    onSpeechResult(curreng ?: "")
                }
            }

            override fun kwOnVolumeChanged(volume: Int) {
                onSpeechVolumeChanged(volume)
            }

            override fun kwFailReconizer(error: Throwable?) {
                onSpeechErro(error as? Exception ?: Exception(error))
            }
        })
    }

    protected fun stopShiBie() {
        KWInternal.getInstance()?.kwGetModuleAI()?.kwStopAIRecognizer(this)
    }

    abstract fun onSpeechVolumeChanged(volume: Int)

    abstract fun onSpeechErro(ex: Exception)

    abstract fun onSpeechResult(str: String)
}
