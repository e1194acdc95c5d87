/*
 * Last inbound handler of each pipeline: it decodes every framed string into a SocketSchemeMessage
 * and routes it by its header type. The init reply marks the connection as established by posting
 * CONNECTED, and it is then delivered to the callback manager the same way business messages are.
 * Pongs are only logged, and messages that fail to decode are logged and dropped.
 */
package com.quarinex.kidgosocket.core.channel;

import com.quarinex.kidgosocket.core.IKidSocketInstrument;
import com.quarinex.kidgosocket.core.KidSocketCallBackManager;
import com.quarinex.kidgosocket.core.KidSocketSchemeManager;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ChannelMessageHandler extends ChannelInboundHandlerAdapter {

    KidSocketCallBackManager kidSocketCallBackManager;
    IKidSocketInstrument kidSocketInstrument;
    KidSocketSchemeManager kidSocketSchemeManager;
    ReconnectionIntrument mReconnectionIntrument;

    public ChannelMessageHandler(ReconnectionIntrument reconnectionIntrument,
            KidSocketCallBackManager kidSocketCallBackManager, IKidSocketInstrument kidSocketInstrument,
            KidSocketSchemeManager kidSocketSchemeManager) {
        super();
        this.kidSocketCallBackManager = kidSocketCallBackManager;
        this.kidSocketInstrument = kidSocketInstrument;
        this.kidSocketSchemeManager = kidSocketSchemeManager;
        this.mReconnectionIntrument = reconnectionIntrument;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg == null) {
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("收到消息msg=null 不做任何处理", null);
        } else {
            // The StringDecoder earlier in the pipeline makes every message arriving here a
            // String.
            String msgStr = (String) msg;
            SocketSchemeMessage socketMessageBean = MsgConvert.decode(msgStr);
            // decode returns null for strings shorter than the 6-character header, or when header
            // parsing throws.
            if (socketMessageBean == null) {
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("收到消息 解析错误!", null);
            } else {
                // The type is a header byte, compared directly with the int constants in
                // MessageType.
                if (socketMessageBean.getType() == MessageType.RECEIVE_INIT_TYPE) {
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("init_ok", null);
                    // 连接成功
                    mReconnectionIntrument.receiveConnectSuccess();
                    // This is delivered after CONNECTED has been posted, so listeners see the
                    // connected state before they see the init reply itself.
                    kidSocketCallBackManager.receiveSocketMsg(socketMessageBean);
                } else if (socketMessageBean.getType() == MessageType.PONG_TYPE) {
                    // 心跳消息验证
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("heart_ok", null);
                } else {
                    // 接受到正常的业务消息
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("b receive", null);
                    kidSocketCallBackManager.receiveSocketMsg(socketMessageBean);
                }
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Flushes any writes queued while this batch of reads was handled.
        ctx.flush();
    }

}
