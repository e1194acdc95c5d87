package com.quarinex.utils;

/**
 * These values are returned by keGetCurrentThirdType and stored as a response's channel; KW_UMENG
 * is the fallback.
 */
public interface KWThirdTokenType {

    int KW_XIAOMI = 1;//小米

    int KW_HUAWEI = 2;//华为

    int KW_OPPO = 3;//oppo

    int KW_VIVO = 4;//vivo

    int KW_UMENG = 5;//友盟

}
