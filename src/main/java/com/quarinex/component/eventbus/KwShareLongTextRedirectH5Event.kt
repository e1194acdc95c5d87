package com.quarinex.component.eventbus

/**
 * The long-text share moved on to its H5 page.
 */
class KwShareLongTextRedirectH5Event
