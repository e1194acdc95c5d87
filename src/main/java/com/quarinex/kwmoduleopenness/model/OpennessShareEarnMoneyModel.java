/*
 * Top-level wrapper for the share-earn-money response, whose only content is the
 * OpennessShareEarnMoneyData held in data.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

public class OpennessShareEarnMoneyModel implements IProguardKeeper {
    public OpennessShareEarnMoneyData getData() {
        return data;
    }

    public void setData(OpennessShareEarnMoneyData data) {
        this.data = data;
    }

    private OpennessShareEarnMoneyData data;

}
