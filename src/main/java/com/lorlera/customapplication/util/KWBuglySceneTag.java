package com.lorlera.customapplication.util;

public class KWBuglySceneTag {

    public static int RN = 74261;//rn scene tag 标识

}
