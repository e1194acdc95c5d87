package com.quarinex.kidim.base.util;

public class KWIMOperation {

    public static class OperationContrl {
    }
}
