/*
 * Exception type with no message or cause; only its type carries meaning.
 */
package com.quarinex.scan.model

class KwCameraException : Exception()
