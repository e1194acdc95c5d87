package com.quarinex.kidim.base.config;

import android.content.Context;

/** Loads the IM configuration once and drops it on reset, so the next call reads it again. */
public interface IKWConfigParser {

    KWConfigModule kwObtainConfig(Context context);

    void kwResetConfig();
}
