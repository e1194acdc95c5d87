/*
 * No-argument callback whose invocation does nothing and simply returns Unit.
 */
package com.example.kwmodulesearch.fragment

object AddCartSuccessCallback : () -> Unit {

    override fun invoke() = Unit
}
