/*
 * Drives a timed reconnect loop for a Netty client. A failure report publishes CONNECTED_FAIL and
 * schedules this object on the wheel timer. When the timeout fires, reconnect either defers again
 * through the single-thread executor or installs a channel initializer on the bootstrap and starts
 * a new connection. The volatile dead flag is checked before scheduling, on the timer run and in
 * reconnect, and it stops the loop once set.
 */
package com.quarinex.kidsocket.core.channel;

import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketCallBackManager;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;
import io.netty.util.TimerTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ReconnectionIntrument implements TimerTask, ChannelInitHandler {

    private Bootstrap bootstrap;
    private KidSocketCallBackManager kidSocketCallBackManager;
    private KidSocketConfiguration kidSocketConfiguration;
    private IKidSocketInstrument kidSocketInstrument;

    protected final HashedWheelTimer timer = new HashedWheelTimer(); //Netty 工具类提供一种粗略的I/O线程执行定时任务的方式

    /**
     * Only logged and reset by resetAttempts, so it never changes the delay.
     */
    private int attempts = 0; // 重连的次数

    private int interval = 15; // 重连基础间隔（秒）

    /**
     * One worker, so deferred retries and connection starts run one at a time and not on the timer
     * thread.
     */
    private ExecutorService exec = Executors.newFixedThreadPool(1);

    private volatile boolean mDeadConn = false;

    public ReconnectionIntrument(IKidSocketInstrument instrument, Bootstrap b, KidSocketCallBackManager manager, KidSocketConfiguration configuration) {
        this.bootstrap = b;
        this.kidSocketCallBackManager = manager;
        this.kidSocketConfiguration = configuration;
        this.kidSocketInstrument = instrument;
    }

    public boolean isDeadConn() {
        return mDeadConn;
    }

    public void setDeadConn(boolean deadConn) {
        mDeadConn = deadConn;
    }

    public ExecutorService getExec() {
        return exec;
    }

    public void receiveReConnectRequest() {
        try {
            // The failure callback goes out even when the connection is marked dead, and only the
            // scheduling below is skipped.
            kidSocketCallBackManager.receiveSocketMsg(new SocketSchemeMessage(MessageType.CONNECTED_FAIL));
            if (!mDeadConn) {
                int reconnectionRadio = kidSocketInstrument.config().getiSocketAssist().getReconnectRatio();
                if(reconnectionRadio < 1) reconnectionRadio = 1; //防控
                // Example: a ratio of 2 gives 15 × 2 = 30 seconds, and a ratio of 0 or below is
                // raised to 1, giving 15.
                int willInterval = interval * reconnectionRadio; //间隔按倍率放大
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage(attempts +  "次 " + willInterval + "s" + " connect", null);
                timer.newTimeout(this, willInterval, TimeUnit.SECONDS);
                attempts ++;
            }
        } catch (Throwable e) {
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("receiveReConnectRequest 异常", null);
        }
    }

    public void receiveConnectSuccess() {
        kidSocketCallBackManager.receiveSocketMsg(new SocketSchemeMessage(MessageType.CONNECTED));
    }

    public void resetAttempts() {
        attempts = 0;
    }

    /**
     * Called by the wheel timer when a timeout from receiveReConnectRequest expires.
     */
    public void run(Timeout timeout) throws Exception {

        if(!mDeadConn) reconnect();

    }

    /**
     * Synchronized so two timer firings cannot decide at once; the work goes to the executor, so
     * the lock is held only while queuing.
     */
    public synchronized void reconnect() {
        if (!mDeadConn) {
            try {
                if (kidSocketInstrument.config().getiSocketAssist().giveUpThisReconnect()) {
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("giveUpThisReconnect trigger next reconnect,return", null);
                    // Skipping goes back through receiveReConnectRequest, which reports failure
                    // again and schedules another timeout, so the loop continues.
                    exec.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 放弃本次重连，排入下一次
                            receiveReConnectRequest();
                        }
                    });
                } else {
                    exec.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The handler is replaced before each attempt so that initKidChannel
                            // sets up the new channel.
                            bootstrap.handler(new ChannelInitializer<SocketChannel>() {
                                @Override
                                protected void initChannel(SocketChannel ch) throws Exception {
                                    initKidChannel(ch);
                                }
                            });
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
