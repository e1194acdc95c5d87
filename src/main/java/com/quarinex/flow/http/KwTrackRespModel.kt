package com.quarinex.flow.http

import com.quarinex.component.proguard.IProguardKeeper

/**
 *desc   :上报返回的封装
 */
 
class KwTrackRespModel : IProguardKeeper
