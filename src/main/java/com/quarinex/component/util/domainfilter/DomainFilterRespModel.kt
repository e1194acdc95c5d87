/*
 * Wraps a nullable DomainFilterModel as its single data property.
 */
package com.quarinex.component.util.domainfilter

import com.quarinex.component.proguard.IProguardKeeper

data class DomainFilterRespModel(var data: DomainFilterModel?) : IProguardKeeper
