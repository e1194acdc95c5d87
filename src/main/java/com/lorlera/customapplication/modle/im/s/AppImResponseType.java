/*
 * Adds app-specific IM response type codes, as string constants, to those inherited from
 * ImResponseType.
 */
package com.lorlera.customapplication.modle.im.s;

import com.quarinex.kidim.im.response.ImResponseType;

public interface AppImResponseType extends ImResponseType {
    String TYPE103 = "103";
    String TYPE107 = "107";
    String TYPE108 = "108";
    String TYPE111 = "111";
    String TYPE112 = "112";
}
