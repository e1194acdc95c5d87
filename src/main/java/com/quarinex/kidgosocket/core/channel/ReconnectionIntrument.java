/*
 * Runs the reconnect loop around a shared Bootstrap and leaves pipeline setup and the connect call
 * to subclasses through ChannelInitHandler. receiveReConnectRequest posts CONNECTED_FAIL and,
 * unless the connection is marked dead, arms a one-shot timer. When the timer fires, run calls
 * reconnect, which either skips the round and re-arms the timer, or installs a fresh
 * ChannelInitializer and starts a connect. Both of these run on a single-thread executor, and
 * mDeadConn is checked before a timer is armed and before each reconnect.
 */
package com.quarinex.kidgosocket.core.channel;

import com.quarinex.kidgosocket.core.IKidSocketInstrument;
import com.quarinex.kidgosocket.core.KidSocketCallBackManager;
import com.quarinex.kidgosocket.core.KidSocketConfiguration;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;
import io.netty.util.TimerTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Bootstrap 初始化管理和重连的集合
 *
 *
 */
public abstract class ReconnectionIntrument implements TimerTask, ChannelInitHandler {
    protected final HashedWheelTimer timer = new HashedWheelTimer();
    private Bootstrap bootstrap;
    private KidSocketCallBackManager kidSocketCallBackManager;
    private KidSocketConfiguration kidSocketConfiguration;
    private IKidSocketInstrument kidSocketInstrument;

    /**
     * Counts retries scheduled since the last inbound read; here it only appears in the log.
     */
    private int attempts = 0;
    private int interval = 15; // 默认时间，单位s；
    /**
     * A single worker thread, so tasks submitted here, ChannelClient's connect results and
     * disconnects included, run one at a time in submission order.
     */
    private ExecutorService exec = Executors.newFixedThreadPool(1);
    /**
     * Volatile because executor tasks write it while the timer and Netty threads read it.
     */
    private volatile boolean mDeadConn = false;

    public ReconnectionIntrument(IKidSocketInstrument kidSocketInstrument, Bootstrap bootstrap,
            KidSocketCallBackManager kidSocketCallBackManager, KidSocketConfiguration kidSocketConfiguration) {
        super();
        this.bootstrap = bootstrap;
        this.kidSocketCallBackManager = kidSocketCallBackManager;
        this.kidSocketConfiguration = kidSocketConfiguration;
        this.kidSocketInstrument = kidSocketInstrument;
    }

    public boolean isDeadConn() {
        return mDeadConn;
    }

    public void setDeadConn(boolean deadConn) {
        this.mDeadConn = deadConn;
    }

    public ExecutorService getExec() {
        return exec;
    }

    /**
     * 收到重连请求，调用此接口：自动间隔一定的时间进行重新重连
     */
    public void receiveReConnectRequest() {
        try {
            // CONNECTED_FAIL is posted on every request, even when the connection is dead and no
            // retry follows.
            kidSocketCallBackManager.receiveSocketMsg(new SocketSchemeMessage(MessageType.CONNECTED_FAIL));
            if (!mDeadConn) {
                // 间隔为 interval 乘以重连倍率，倍率最小为1
                int reconnectionRadio = kidSocketInstrument.config().getiSocketAssist().getReconnectRatio();

                if (reconnectionRadio < 1) {
                    reconnectionRadio = 1;
                }
                // Delay is the 15-second base times the assist's ratio, raised to 1 if lower: a
                // ratio of 3 gives 45 s, and a ratio of 0 or below gives 15 s.
                int realinterval = this.interval * reconnectionRadio;
                kidSocketInstrument.config().getiSocketAssist()
                        .reportLogMessage(attempts + "次 " + realinterval + "s connect", null);

                // This object is passed as the task, so the timer calls run below when the delay
                // ends; the attempt is counted after scheduling, so the first retry is logged as
                // attempt 0.
                timer.newTimeout(this, realinterval, TimeUnit.SECONDS);
                attempts++;
            }
        } catch (Throwable e) {
            // A failure here, including one raised by the assist, is logged and arms no retry.
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("receiveReConnectRequest 异常", null);
        }

    }

    /**
     * 连接成功后必须调用该接口
     */
    public void receiveConnectSuccess() {
        kidSocketCallBackManager.receiveSocketMsg(new SocketSchemeMessage(MessageType.CONNECTED));
    }

    /**
     * 重置尝试次数
     */
    public void resetAttempts() {
        this.attempts = 0;
    }

    @Override
    public void run(Timeout timeout) throws Exception {
        // Checked again because disConnect may have set the flag while the timeout was pending.
        if (mDeadConn == false) {
            reconnect();
            // 这里直接进行重连接，不需要在run 中重复申请timeout,尽量不要对timout进行复用，易出错
        }
    }

    public synchronized void reconnect() {
        if (mDeadConn == false) {
            try {
                // A skipped round is not dropped: receiveReConnectRequest, run on the executor,
                // posts CONNECTED_FAIL again and arms another full delay.
                if (kidSocketInstrument.config().getiSocketAssist().giveUpThisReconnect()) {
                    kidSocketInstrument.config().getiSocketAssist()
                            .reportLogMessage("giveUpThisReconnect trigger next reconnect,return", null);
                    exec.execute(new Runnable() {
                        @Override
                        public void run() {
                            receiveReConnectRequest();
                        }
                    });
                } else {
                    exec.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The handler is installed anew on every attempt, so initKidChannel
                            // builds the pipeline for each new channel as it is registered.
                            bootstrap.handler(new ChannelInitializer<SocketChannel>() {
                                @Override
                                protected void initChannel(SocketChannel ch) throws Exception {
                                    initKidChannel(ch);
                                }
                            });
                            // This only starts the connect; the outcome arrives later through the
                            // listener in ChannelClient.
                            startConectWithInfo();
                        }
                    });
                }
            } catch (Throwable e) {
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("reconnect error", e);
            }
        }
    }
}
