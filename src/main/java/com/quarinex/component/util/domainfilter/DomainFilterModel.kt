/*
 * Holds a nullable open flag and a list of domain strings.
 */
package com.quarinex.component.util.domainfilter

import com.quarinex.component.proguard.IProguardKeeper

data class DomainFilterModel(var open: Boolean?, var domainList: List<String>?) : IProguardKeeper
