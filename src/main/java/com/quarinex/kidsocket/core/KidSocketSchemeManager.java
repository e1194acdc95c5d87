/*
 * Frames outgoing strings for the socket protocol by putting a six-byte header in front of them:
 * the version given at construction, a type byte, and four zero bytes. Heartbeats are written from
 * a pipeline handler context, while init and business messages are written on a channel. Each
 * method returns the write's ChannelFuture or null. The header is turned into a String with the
 * platform default charset and joined to the body, so length framing and UTF-8 encoding are left
 * to the pipeline encoders.
 */
package com.quarinex.kidsocket.core;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

/**
 * 实现bytebuf级别的处理，不掺杂其他业务，实现平台业务协议握手
 */

public class KidSocketSchemeManager {

    private IKidSocketInstrument kidSocketInstrument;
    //版本号
    private byte socketVersion;

    public KidSocketSchemeManager(IKidSocketInstrument kidSocketInstrument,byte socketVersion) {
        this.kidSocketInstrument =kidSocketInstrument;;
        this.socketVersion=socketVersion;
    }




    /**
     * Writes through ctx, so the ping starts at the calling handler and moves toward the head.
     * ChannelConnectionWatch sits after the string encoder and the length prepender, so the ping
     * still passes through both.
     */
    public ChannelFuture pingMsg(ChannelHandlerContext ctxt) {
        byte[] heartBeatBys = {
                socketVersion,//版本号
                (byte)0,//心跳
                (byte)0,
                (byte)0,
                (byte)0,//预留字节
                (byte)0//预留字节
        };

        String heartBeatStr=new String(heartBeatBys);
        ChannelFuture channelFuture = ctxt.writeAndFlush(heartBeatStr);
        return  channelFuture;
    }


    /**
     * Unlike business messages, the init write has no writability check; only a null channel
     * returns null. The listener logs a failed write and then removes itself.
     */
    public ChannelFuture writeInitMsg(Channel channel, String initMsg) {
        ChannelFuture channelFuture=null;

        if (channel==null){
            return null;
        }
        //字节组装，header与业务数据
        byte[] heartBeatBys = {
                socketVersion,//版本号
                (byte)0x02,//init状态
                (byte)0,
                (byte)0,
                (byte)0,//预留字节
                (byte)0//预留字节
        };

        String heartBeatStr=new String(heartBeatBys);
        String msg=heartBeatStr+initMsg;
        channelFuture= channel.writeAndFlush(msg);
        if (channelFuture !=null){
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("send init msg:"+initMsg,null);
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (!future.isSuccess()) {
                        kidSocketInstrument.config().getiSocketAssist().reportLogMessage("socket write fail ",null);
                    }
                    future.removeListener(this);
                }
            });
        }else{
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("writeInitMsg channelFuture is null",null);

        }
        return channelFuture;

    }

    /**
     * Returns null when the channel is null or not writable, so the message is dropped rather than
     * queued and callers must handle a null future.
     */
    public ChannelFuture writeBussinessMsg(Channel channel, String s) {
        ChannelFuture channelFuture=null;
        if (channel==null||!channel.isWritable()){
            return channelFuture;
        }
        byte[] heartBeatBys = {
                socketVersion,//版本号
                (byte)0x03,//业务状态
                (byte)0,
                (byte)0,
                (byte)0,//预留字节
                (byte)0//预留字节
        };

        String heartBeatStr=new String(heartBeatBys);
        s=heartBeatStr+s;
        kidSocketInstrument.config().getiSocketAssist().reportLogMessage("send business msg",null);
        channelFuture= channel.writeAndFlush(s);
        return channelFuture;
    }




}
