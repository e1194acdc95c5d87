package com.quarinex.kidim.base.basechat;

public class KWIMBaseChatWiget {
}
