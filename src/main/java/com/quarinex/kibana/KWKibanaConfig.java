/*
 * Holds the monitoring configuration as one JSON text literal, which the Kibana filter parses
 * whenever one of its streams is subscribed. Under a top-level monitor object, it gives a
 * blackDomain array of exact host names. It also gives a domainConfig object whose keys are host
 * prefixes and whose values name the response field that carries a status code (codekey) and the
 * code strings that count as a match (codes).
 */
package com.quarinex.kibana;

/**
 * Declares no methods; a field in an interface is implicitly public static final, so config is a
 * compile-time constant readable as KWKibanaConfig.config.
 */
public interface KWKibanaConfig {

    /**
     * Keys of domainConfig are looked up by the part of the request host that comes before the
     * last two labels ending in .com, so a request to api.appc.example.com uses the api.appc entry
     * and vc.example.com uses vc. Codes are held as quoted strings and compared as strings. Any
     * change here must keep the text valid JSON, because a syntax error only shows up as an error
     * on each filter stream at run time, not at compile time.
     */
    String config = "{"
            + "\"monitor\" : "
            + "{"
            + "\"valid\":\"1\","
            + "\"blackDomain\":[\"track.retail-a.example\",\"track.retail-b.example\",\"cms.retail-a.example\",\"cms.retail-b.example\",\"verifycode.retail-a.example\"], "
            + "\"domainConfig\":{"
            + "\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1028\",\"3520\",\"3358\",\"3501\",\"3339\"]},"
            + "\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},"
            + "\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]},"
            + "\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},"
            + "\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]},"
            + "\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},"
            + "\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},"
            + "\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]},"
            + "\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},"
            + "\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},"
            + "\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]},"
            + "\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},"
            + "\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\"]},"
            + "\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},"
            + "\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]},"
            + "\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},"
            + "\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},"
            + "\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]},"
            + "\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]},"
            + "\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]},"
            + "\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},"
            + "\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]},"
            + "\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},"
            + "\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},"
            + "\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},"
            + "\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
            + "\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
            + "\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
            + "\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
            + "\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
            + "\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\"]},"
            + "\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
            + "\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},"
            + "\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},"
            + "\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
            + "\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}"
            + "}"
            + "}"
            + "}";

}
