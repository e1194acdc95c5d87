/*
 * Marks the start and the end of a player's buffering pause.
 */
package com.quarinex.audio.constants;

public enum BufferStatusEnum {
    BUFFERING_START,
    BUFFERING_END
}
