package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * One entry of the React Native white list (AppRNWhiteListConfigData.list).
 */
class AppRNWhiteListItem : IProguardKeeper
