/*
 * Owns one Netty client connection and drives its connect and reconnect loop. initChannel builds
 * the bootstrap once, together with a ReconnectionIntrument subclass that supplies the pipeline
 * and the connect step, and then asks it to reconnect. disConnect marks the connection dead and
 * closes the current channel. mChannel is written only by tasks on the instrument's single-thread
 * executor, so connect results and disconnects are applied one at a time, in the order they were
 * submitted. Each attempt refreshes the host, connects, and on success sends the init message; a
 * failure, or the channel later going inactive, goes back through receiveReConnectRequest to
 * schedule the next try.
 */
package com.quarinex.kidgosocket.core.channel;

import android.text.TextUtils;

import com.quarinex.kidgosocket.core.IKidSocketInstrument;
import com.quarinex.kidgosocket.core.KidSocketCallBackManager;
import com.quarinex.kidgosocket.core.KidSocketSchemeManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.util.concurrent.TimeUnit;

public class ChannelClient {
    private KidSocketSchemeManager kidSocketSchemeManager;
    private IKidSocketInstrument kidSocketInstrument;
    private KidSocketCallBackManager kidSocketCallBackManager;
    private Bootstrap bootstrap = null;
    /**
     * Holds the latest connected channel; it is set on the executor thread and read from other
     * threads through getmChannel, hence volatile.
     */
    private volatile Channel mChannel;

    private SocketHost mSocketHost;
    ReconnectionIntrument reconnectionIntrument;
    private ChannelConnectionWatch mWatchdog;

    public ChannelClient(IKidSocketInstrument kidSocketInstrument, KidSocketCallBackManager kidSocketCallBackManager,
            KidSocketSchemeManager kidSocketSchemeManager) {
        this.kidSocketInstrument = kidSocketInstrument;
        this.kidSocketCallBackManager = kidSocketCallBackManager;
        this.kidSocketSchemeManager = kidSocketSchemeManager;
    }

    public Channel getmChannel() {
        return mChannel;
    }

    /**
     * The bootstrap step does nothing after the first call, so a repeated call only clears the
     * dead flag and starts another reconnect; the flag is cleared on the executor, so it stays
     * ordered after any disConnect already queued.
     */
    public synchronized void initChannel() {
        initBooot();
        reconnectionIntrument.getExec().execute(new Runnable() {
            @Override
            public void run() {
                reconnectionIntrument.setDeadConn(false);
                reconnectionIntrument.reconnect();
            }
        });
    }

    private void refreshHost() {
        mSocketHost = kidSocketInstrument.config().getiSocketAssist()
                .freshHost(kidSocketInstrument.config().getHostUrl(), mSocketHost);
        // An assist that returns null or an empty host falls back to a fixed default address on
        // port 8981.
        if (mSocketHost == null || TextUtils.isEmpty(mSocketHost.getHost())) {
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("mSocketHost为空，设置为默认的IP地址", null);
            mSocketHost = new SocketHost(com.quarinex.component.function.net.KWServerSetting.host("192.168.1.1"), 8981);
        } else {
            kidSocketInstrument.config().getiSocketAssist()
                    .reportLogMessage("socket target" + mSocketHost.getHost() + ":" + mSocketHost.getPort(), null);
        }
    }

    /**
     * Only the first call creates the bootstrap, its NIO event loop group and the reconnection
     * instrument.
     */
    private synchronized void initBooot() {
        if (bootstrap == null) {
            bootstrap = new Bootstrap();
            EventLoopGroup group = new NioEventLoopGroup();
            bootstrap.group(group);
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            initReconnectionIntrument();
        }
    }

    public void disConnect() {
        reconnectionIntrument.getExec().execute(new Runnable() {
            @Override
            public void run() {
                // The dead flag is set before closing, so the channelInactive event that the close
                // fires reaches receiveReConnectRequest with the flag true and arms no timer.
                reconnectionIntrument.setDeadConn(true);
                if (mChannel == null) {
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("通道尚未建立成功,忽略disConnect", null);
                    return;
                }
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("执行disConnect 断开链接操作", null);
                recycleChannel();
            }
        });
    }

    private void recycleChannel() {
        if (mChannel != null) {
            io.netty.channel.Channel channel = mChannel;
            channel.deregister();
            channel.close();
        }
    }

    /**
     * The anonymous subclass supplies both ChannelInitHandler steps that reconnect uses:
     * initKidChannel, through the ChannelInitializer it installs, and startConectWithInfo, called
     * directly.
     */
    private void initReconnectionIntrument() {
        reconnectionIntrument = new ReconnectionIntrument(kidSocketInstrument, bootstrap, kidSocketCallBackManager,
                kidSocketInstrument.config()) {

            @Override
            public void initKidChannel(io.netty.channel.Channel ch) {
                ChannelPipeline p = ch.pipeline();
                // After getMaxIdletime seconds without reads the watchdog closes the channel;
                // after getHeartSeconds seconds without writes it sends a ping; 0 turns off the
                // all-idle check.
                p.addLast(new IdleStateHandler(kidSocketInstrument.config().getMaxIdletime(),
                        kidSocketInstrument.config().getHeartSeconds(), 0, TimeUnit.SECONDS));
                // Outbound data flows from tail to head, so the StringEncoder added below runs
                // first, and this handler then prepends a 2-byte length equal to the byte count
                // minus 6; a 10-byte message (6 header, 4 body) goes out as prefix 4 followed by
                // the 10 bytes.
                p.addLast(new LengthFieldPrepender(2, -6, false));
                // This mirrors the prepender: it reads the 2-byte length, adds 6 for the header
                // and strips the prefix, so prefix 4 yields a 10-byte frame holding the header and
                // the body.
                p.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, 6, 2));
                p.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                p.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                p.addLast("watch", mWatchdog);
                p.addLast("message", new ChannelMessageHandler(reconnectionIntrument, kidSocketCallBackManager,
                        kidSocketInstrument, kidSocketSchemeManager));
            }

            @Override
            public void startConectWithInfo() {
                try {
                    recycleChannel();
                    refreshHost();
                    bootstrap.remoteAddress(mSocketHost.getHost(), mSocketHost.getPort());
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("start connect channel", null);
                    final ChannelFuture cf = bootstrap.connect();
                    if (cf == null) {
                        kidSocketInstrument.config().getiSocketAssist()
                                .reportLogMessage("bootstrap.connect 对应的cf==null, 请求重连", null);
                        reconnectionIntrument.receiveReConnectRequest();
                    } else {
                        cf.addListener(new ChannelFutureListener() {
                            @Override
                            public void operationComplete(final ChannelFuture future) throws Exception {
                                // The listener fires on a Netty event loop thread, so the result
                                // is handed to the single-thread executor, where it is ordered
                                // with disConnect and the other connect steps.
                                reconnectionIntrument.getExec().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        recycleChannel();
                                        if (future != null) {
                                            // The new channel is stored even when the connect
                                            // failed.
                                            mChannel = cf.channel();
                                            // If disConnect ran while the connect was in flight,
                                            // the new channel is closed at once instead of being
                                            // used.
                                            if (reconnectionIntrument.isDeadConn()) {
                                                recycleChannel();
                                                return;
                                            }
                                        }
                                        if (future.isSuccess() && future.channel() != null && future.channel().isActive()
                                                && future.channel().isWritable() && future.channel().isOpen()) {
                                            // 连接成功后发送初始化消息
                                            kidSocketInstrument.config().getiSocketAssist()
                                                    .reportLogMessage("channel build success", null);
                                            // The serialised app info is sent as the init message;
                                            // the connection counts as established only when the
                                            // server's RECEIVE_INIT_TYPE reply reaches
                                            // ChannelMessageHandler.
                                            kidSocketSchemeManager.writeInitMsg(cf.channel(),
                                                    kidSocketInstrument.config().getKidAppInfo().serialise());
                                        } else if (future != null) {
                                            kidSocketInstrument.config().getiSocketAssist()
                                                    .reportLogMessage("connect fail response:", future.cause());
                                            reconnectionIntrument.receiveReConnectRequest();
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (Throwable e) {
                    // An exception while setting up the attempt is only logged, and this path
                    // schedules no retry.
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("通道建立失败，程序异常,不触发重连", e);
                }
            }
        };
        mWatchdog = new ChannelConnectionWatch(kidSocketInstrument, kidSocketSchemeManager, reconnectionIntrument);
    }
}
