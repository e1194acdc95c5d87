package com.quarinex.component.base.exts

/**
 * Returns the first matching index by returning from inside the inline loop, or -1 when nothing
 * matches, including empty input.
 */
fun <T> List<T>.findIndex(predicate: (T) -> Boolean): Int {
    forEachIndexed { index, t ->
        if (predicate(t)) {
            return index
        }
    }
    return -1
}

fun <T> Array<T>.findIndex(predicate: (T) -> Boolean): Int {
    forEachIndexed { index, t ->
        if (predicate(t)) {
            return index
        }
    }
    return -1
}
