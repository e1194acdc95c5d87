/*
 * Shared numeric constants; only the first is a Long, and the others are Ints.
 */
package com.quarinex.component.socket.constant

/**
 * 常量
 */
object Config {

    val CONFIG_1_SECONDS = 1L

    val CONFIG_2_SECONDS = 2

    val CONFIG_3_SECONDS = 3

    val CONFIG_5_SECONDS = 5
}
