/*
 * Last inbound handler in the pipeline. It turns each decoded frame string into a
 * SocketSchemeMessage through MsgConvert and routes it by type. Type 2 is the init reply and tells
 * ReconnectionIntrument the connection is established. Type 1 is a heartbeat reply and is only
 * logged. Every other type goes to KidSocketCallBackManager, which feeds the instrument's
 * subscribers. Null messages and frames that fail to decode are logged and dropped.
 */
package com.quarinex.kidsocket.core.channel;

import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketCallBackManager;
import com.quarinex.kidsocket.core.KidSocketSchemeManager;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ChannelMessageHandler extends ChannelInboundHandlerAdapter {
    KidSocketCallBackManager kidSocketCallBackManager;
    IKidSocketInstrument kidSocketInstrument;
    KidSocketSchemeManager kidSocketSchemeManager;
    ReconnectionIntrument mReconnectionIntrument;

    public ChannelMessageHandler(ReconnectionIntrument reconnectionIntrument, KidSocketCallBackManager kidSocketCallBackManager, IKidSocketInstrument kidSocketInstrument, KidSocketSchemeManager kidSocketSchemeManager) {
        this.kidSocketCallBackManager =kidSocketCallBackManager;
        this.kidSocketInstrument =kidSocketInstrument;
        this.kidSocketSchemeManager =kidSocketSchemeManager;
        this.mReconnectionIntrument =reconnectionIntrument;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        SocketSchemeMessage socketMessageBean = null;
        if (msg==null){
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("收到消息msg=null 不做任何处理",null);

            return;
        }else{
            // The StringDecoder earlier in the pipeline makes every message a String, so this cast
            // holds.
            String msgStr=(String)msg;
            socketMessageBean= MsgConvert.decode(msgStr);
            // A null result means the frame could not be parsed; it is logged and skipped, and the
            // channel stays open.
            if (socketMessageBean==null){
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("收到消息 解析错误!",null);
                return;
            }else{
                /**
                 *
                 * 1：心跳
                 *
                 * 2：init（用于初始化和登陆）
                 *
                 * 其他：业务消息，交给回调管理器
                 */
                if (socketMessageBean.getType()==2){
                    // No branch calls fireChannelRead, so every message stops at this handler.
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("init_ok",null);

                    //初始化成功后通知重连器
                    mReconnectionIntrument.receiveConnectSuccess();

                    return;
                }else if(socketMessageBean.getType()==1){
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("heart_ok",null);

                    return;
                }else{

                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("b receive",null);
                    // Business messages of any type other than 1 or 2 reach the callback manager,
                    // and through it each registered subscriber's Flowable.
                    kidSocketCallBackManager.receiveSocketMsg(socketMessageBean);

                }
            }
        }
    }


    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Flushes writes that were queued while a batch of reads was being processed.
        ctx.flush();
    }
}
