/*
 * Netty inbound handler, marked Sharable and used by every channel of a client, that links the
 * health of the connection to ReconnectionIntrument. A channel that goes inactive requests a
 * reconnect, and every read resets the attempt count before the message is passed on. Reader
 * idleness closes the channel, and writer idleness sends a heartbeat. Exceptions are logged and
 * close the channel, which then fires channelInactive and so a reconnect request.
 */
package com.quarinex.kidsocket.core.channel;

import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketSchemeManager;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

@ChannelHandler.Sharable
public class ChannelConnectionWatch extends ChannelInboundHandlerAdapter {
    private KidSocketSchemeManager kidSocketSchemeManager;
    private ReconnectionIntrument reconnectionIntrument;
    private IKidSocketInstrument kidSocketInstrument;

    public ChannelConnectionWatch(IKidSocketInstrument kidSocketInstrument, KidSocketSchemeManager kidSocketSchemeManager, ReconnectionIntrument reconnectionIntrument) {
        this.kidSocketSchemeManager =kidSocketSchemeManager;
        this.reconnectionIntrument =reconnectionIntrument;
        this.kidSocketInstrument =kidSocketInstrument;

    }
    //表明客户端被激活并且准备接收、发送数据
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Only passes the event on, so handlers later in the pipeline still see the activation.
        ctx.fireChannelActive();

    }

    //连接断开时请求重连
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        kidSocketInstrument.config().getiSocketAssist().reportLogMessage("detect inactive",null);

        // Fires for any channel that closes, including the read-timeout and exceptionCaught closes
        // in this handler.
        reconnectionIntrument.receiveReConnectRequest();


    }
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        //正常消息都重置重练
        reconnectionIntrument.resetAttempts();
        super.channelRead(ctx, msg);
    }



    //读空闲时关闭通道，写空闲时发送心跳
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only idle events are handled; any other user event is neither handled nor passed on.
        if(IdleStateEvent.class.isAssignableFrom(evt.getClass())) {
            IdleStateEvent event = (IdleStateEvent) evt;
            try{
                if (event.state() == IdleState.READER_IDLE) {
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("channel " + ctx.channel().id().asLongText() + "read timeout",null);
                    // Closing fires channelInactive above, which requests a reconnect.
                    ctx.close();
                } else if (event.state() == IdleState.WRITER_IDLE) {
                    // Writer idle means nothing was sent for getHeartSeconds seconds, so a
                    // heartbeat keeps the server's side of the connection from counting as idle.
                    kidSocketSchemeManager.pingMsg(ctx);
                }
            }catch (Throwable e){
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("userEventTriggered error", e);

            }
        }
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        kidSocketInstrument.config().getiSocketAssist().reportLogMessage("ChannelConnectionWatch exceptionCaught execute",cause);
        ctx.close();
    }


}
