package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * One entry of Data's tab_list.
 */
class Tab : IProguardKeeper
