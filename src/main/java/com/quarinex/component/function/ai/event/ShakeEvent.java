/*
 * Empty event type implementing IProguardKeeper that carries no data.
 */
package com.quarinex.component.function.ai.event;

import com.quarinex.component.proguard.IProguardKeeper;

public class ShakeEvent implements IProguardKeeper {
}
