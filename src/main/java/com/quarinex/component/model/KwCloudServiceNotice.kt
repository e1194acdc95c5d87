/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.quarinex.component.model

class KwCloudServiceNotice
