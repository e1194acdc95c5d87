package com.quarinex.kwmoduleopenness.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment's Int or String value kept in its arguments bundle under [key], so it survives the
 * system recreating the fragment; [default] while none is set.
 */
class FragmentArgument<T>(private val key: String, private val default: T) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        (thisRef.arguments?.get(key) ?: default) as T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        thisRef.arguments = (thisRef.arguments ?: Bundle()).apply {
            if (value is Int) putInt(key, value) else putString(key, value as String?)
        }
    }
}
