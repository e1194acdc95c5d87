/*
 * Mutable holder of three gyro axis floats, an altitude and two integers, all zero by default.
 */
package com.quarinex.rkfirstbundle.hitcard.model

import com.quarinex.component.proguard.IProguardKeeper

class HitCardToken2Model : IProguardKeeper {
    var gyro_x = 0f
    var gyro_y = 0f
    var gyro_z = 0f
    var altitude = 0.0
    var root = 0
    var virtual = 0
}
