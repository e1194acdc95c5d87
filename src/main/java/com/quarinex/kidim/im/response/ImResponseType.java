/*
 * Response type codes held as strings, not numbers.
 */
package com.quarinex.kidim.im.response;

public interface ImResponseType {

    String TYPE001 = "001";
    String TYPE10000 = "10000";
}
