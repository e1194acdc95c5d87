package com.quarinex.component.function.kwim;

/**
 * Answer to a group voucher send: code 10000 is success; data names the sent vouchers.
 */
public class KWSendButchGroupVoucherResponse {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String md5List;

        public String getMd5List() {
            return md5List;
        }
    }
}
