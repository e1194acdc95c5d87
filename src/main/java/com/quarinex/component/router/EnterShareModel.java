package com.quarinex.component.router;

/**
 * The share sheet request (cmd kwsharing): the fields and bundle of ShareParam, which the share
 * screen reads back.
 */
public class EnterShareModel extends ShareParam {
}
