package com.quarinex.kidim.base.basechat;

public interface KWIMSelectorDelegate {
}
