/*
 * Frames outgoing text for the socket: each message starts with a six-byte header made of the
 * configured version byte, a second byte chosen by the method and four zero bytes, and the payload
 * follows. Ping, init and business frames differ only in that second byte, in their logging and in
 * their null and writability checks. Frames are written as Strings, so the channel pipeline must
 * accept String messages.
 */
package com.quarinex.kidgosocket.core;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

public class KidSocketSchemeManager {
    private IKidSocketInstrument kidSocketInstrument;

    /**
     * Copied from channelVersion when constructed and never refreshed afterwards.
     */
    private byte socketVersion;

    public KidSocketSchemeManager(IKidSocketInstrument kidSocketInstrument,byte socketVersion) {
        this.kidSocketInstrument = kidSocketInstrument;
        this.socketVersion = socketVersion;
    }

    /**
     * 心率检测消息不会走日志
     */
    public ChannelFuture pingMsg(ChannelHandlerContext channel) {
        byte[] data = {this.socketVersion, 0x02, 0x00, 0x00, 0x00, 0x00};
        // new String(byte[]) decodes with the platform default charset, so the header reaches the
        // wire unchanged only if that charset and the pipeline's encoder map these bytes back as
        // they were.
        String msg = new String(data);
        // Writing on the handler context starts the frame from this handler's position in the
        // pipeline instead of the tail.
        return channel.writeAndFlush(msg);
    }

    public ChannelFuture writeInitMsg(Channel channel, String initMsg) {
        ChannelFuture channelFuture = null;
        if (channel != null) {
            byte[] data = {this.socketVersion, 0x07, 0x00, 0x00, 0x00, 0x00};
            String msg = new String(data);
            // The payload comes right after the six header characters, e.g. version 1 and payload
            // abc give bytes 1, 7, 0, 0, 0, 0 followed by abc.
            msg += initMsg;
            channelFuture = channel.writeAndFlush(msg);
            if (channelFuture != null) {
                this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("send init msg:" + initMsg, null);
                channelFuture.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) throws Exception {
                        if (!future.isSuccess()) {
                            KidSocketSchemeManager.this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("socket write fail ", null);
                        }
                        future.removeListener(this);
                    }
                });
            } else {
                this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("writeInitMsg channelFuture is null", null);
            }
        }
        return channelFuture;
    }

    public ChannelFuture writeBussinessMsg(Channel channel, String bussinessMsg) {
        ChannelFuture channelFuture = null;
        // A missing or non-writable channel returns null without writing or logging.
        if (channel != null && channel.isWritable()) {
            byte[] data = {this.socketVersion, 0x7e, 0x00, 0x00, 0x00, 0x00};
            String msg = new String(data);
            msg += bussinessMsg;
            this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("send business msg", null);
            channelFuture = channel.writeAndFlush(msg);
        }
        return channelFuture;
    }
}
