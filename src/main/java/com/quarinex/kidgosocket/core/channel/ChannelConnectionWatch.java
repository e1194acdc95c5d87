/*
 * Shared inbound handler that turns channel lifecycle and idle events into reconnect and heartbeat
 * actions. A channel going inactive, whether by close or by error, leads to
 * receiveReConnectRequest. Reader idle closes the channel, which leads down that same path, and
 * writer idle sends a ping through the scheme manager. Every inbound read resets the reconnect
 * attempt counter before the message is passed on.
 */
package com.quarinex.kidgosocket.core.channel;

import com.quarinex.kidgosocket.core.IKidSocketInstrument;
import com.quarinex.kidgosocket.core.KidSocketSchemeManager;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 监测通道状态，触发重连和心跳
 */
@ChannelHandler.Sharable
public class ChannelConnectionWatch extends ChannelInboundHandlerAdapter {
    private KidSocketSchemeManager kidSocketSchemeManager;
    private ReconnectionIntrument reconnectionIntrument;
    private IKidSocketInstrument kidSocketInstrument;

    public ChannelConnectionWatch(IKidSocketInstrument kidSocketInstrument,
            KidSocketSchemeManager kidSocketSchemeManager, ReconnectionIntrument reconnectionIntrument) {
        this.kidSocketSchemeManager = kidSocketSchemeManager;
        this.reconnectionIntrument = reconnectionIntrument;
        this.kidSocketInstrument = kidSocketInstrument;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        kidSocketInstrument.config().getiSocketAssist().reportLogMessage("detect inactive", null);
        // The inactive event is not forwarded, so later handlers never see it; the retry is
        // skipped when the connection is marked dead.
        reconnectionIntrument.receiveReConnectRequest();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Any data from the server, pongs included, shows that the link is alive, so the attempt
        // counter restarts at 0.
        reconnectionIntrument.resetAttempts();
        super.channelRead(ctx, msg);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only idle events are acted on; other user events are not passed further along the
        // pipeline.
        if (IdleStateEvent.class.isAssignableFrom(evt.getClass())) {
            IdleStateEvent event = (IdleStateEvent) evt;
            try {
                if (event.state() == IdleState.READER_IDLE) {
                    kidSocketInstrument.config().getiSocketAssist()
                            .reportLogMessage("channel " + ctx.channel().id().asLongText() + "read timeout", null);
                    // Nothing arrived within the reader-idle time, pongs included, so the close
                    // fires channelInactive, which requests a reconnect.
                    ctx.close();
                } else if (event.state() == IdleState.WRITER_IDLE) {
                    // Nothing was written within the heartbeat time, so a ping keeps the link
                    // active and invites a pong.
                    kidSocketSchemeManager.pingMsg(ctx);
                }
            } catch (Throwable e) {
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("userEventTriggered error", e);
            }

        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        kidSocketInstrument.config().getiSocketAssist()
                .reportLogMessage("ChannelConnectionWatch exceptionCaught execute", cause);
        // Closing sends any pipeline error down the same inactive-then-reconnect path.
        ctx.close();
    }
}
