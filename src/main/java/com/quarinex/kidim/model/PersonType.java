/*
 * Int constants for person kinds, compared as plain ints.
 */
package com.quarinex.kidim.model;

public interface PersonType {

    int NATURAL_PERSON = 0;//普通用户
    int KEFU_PERSON = 1;//客服
}
