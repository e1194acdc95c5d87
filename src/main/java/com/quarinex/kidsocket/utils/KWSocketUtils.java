/*
 * Holds label strings for logging socket reads and writes, a blank-string check, and a helper that
 * formats the idle timeouts of a channel's IdleStateHandler for logs.
 */
package com.quarinex.kidsocket.utils;

import com.quarinex.component.util.KWLogUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateHandler;

public class KWSocketUtils {
    public static String OPRATION_WRITE_INIT = "o_write_init";
    public static String OPRATION_WRITE_B = "o_write_b";
    public static String OPRATION_WRITE_PING = "o_write_ping";
    public static String OPRATION_READ_EXECUTE = "channel_execute_read";
    /**
     * These three carry leading spaces so they can be appended directly after an operation label,
     * such as o_write_ping start->.
     */
    public static String OPRATION_WRITE_START = " start->";
    public static String OPRATION_WRITE_SUCCESS = " success!!!";
    public static String OPRATION_WRITE_FAIL = " fail!!!";

    public static boolean isEmpty(String value) {
        // Strings made only of whitespace count as empty; for example, "  " returns true.
        return value == null || value.trim().equals("");
    }

    /**
     * 查看当前的心跳配置时间
     */
    public static String kwGetIdleTimeInfo(ChannelHandlerContext ctx) {
        try {
            // The handler is looked up by the name it was added under. If it is missing or of
            // another type, the resulting exception is caught and an empty string is returned.
            IdleStateHandler idle = (IdleStateHandler) ctx.channel().pipeline().get("kw_indle_handler_name");
            long readIdle = idle.getReaderIdleTimeInMillis();
            long writeIdle = idle.getWriterIdleTimeInMillis();
            // Times are shown in whole seconds, with the remainder dropped; for example, 45500 ms
            // read and 30000 ms write give [idle:45:30].
            return "[idle:" + (readIdle / 1000) + ":" + (writeIdle / 1000) + "]";
        } catch (Throwable e) {
            KWLogUtils.e("kwGetIdleTimeInfo error", e);
        }
        return "";
    }

}
