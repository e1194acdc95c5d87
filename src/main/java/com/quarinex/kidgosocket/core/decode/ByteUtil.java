package com.quarinex.kidgosocket.core.decode;

/**
 * The group socket decodes headers as kidsocket does.
 */
public class ByteUtil extends com.quarinex.kidsocket.core.decode.ByteUtil {
}
