/*
 * Owns the Netty bootstrap and the current channel for one instrument. It gives
 * ReconnectionIntrument the two callbacks that shape every connection: pipeline setup and a single
 * connect attempt. initChannel builds the bootstrap once and queues a reconnect on the reconnect
 * executor. disConnect sets the dead-connection flag and closes the channel as a task on that same
 * executor. Each attempt closes the old channel, picks a host through ISocketAssist and connects;
 * on success it writes the init message, and on failure it requests another reconnect. A shared
 * ChannelConnectionWatch and a new ChannelMessageHandler for each channel end every pipeline.
 */
package com.quarinex.kidsocket.core.channel;

import android.text.TextUtils;

import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketCallBackManager;
import com.quarinex.kidsocket.core.KidSocketSchemeManager;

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

/**
 * Channel长连接
 */

public class ChannelClient {
    /**
     * Assigned on the reconnect executor and read by getmChannel from any thread; volatile makes
     * the latest assignment visible to those readers.
     */
    private volatile Channel mChannel;
    /**
     * One shared watch handler, assigned in initReconnectionIntrument after ReconnectionIntrument
     * exists and added to each channel's pipeline when that pipeline is built.
     */
    private ChannelConnectionWatch mWatchdog;
    private Bootstrap bootstrap = null;
    private IKidSocketInstrument kidSocketInstrument;
    private KidSocketCallBackManager kidSocketCallBackManager;
    private KidSocketSchemeManager kidSocketSchemeManager;

    private SocketHost mSocketHost;

    public ChannelClient(IKidSocketInstrument kidSocketInstrument, KidSocketCallBackManager kidSocketCallBackManager, KidSocketSchemeManager kidSocketSchemeManager) {
        this.kidSocketInstrument =kidSocketInstrument;
        this.kidSocketCallBackManager =kidSocketCallBackManager;
        this.kidSocketSchemeManager =kidSocketSchemeManager;


    }

    public Channel getmChannel() {
        return mChannel;
    }

    /**
     * Synchronized together with initBooot, so concurrent callers create only one bootstrap.
     * deadConn is cleared on the executor before reconnect, so an earlier disConnect does not stop
     * this attempt.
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

    /**
     * Asks ISocketAssist for a host, passing the configured URL and the previous host. A null
     * result or an empty host falls back to a fixed default host and port, so
     * bootstrap.remoteAddress always gets a target.
     */
    private void refreshHost() {
        mSocketHost= kidSocketInstrument.config().getiSocketAssist().freshHost(kidSocketInstrument.config().getHostUrl(),mSocketHost);
        if (mSocketHost==null||TextUtils.isEmpty(mSocketHost.getHost())){
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("mSocketHost为空，设置为默认的IP地址",null);
            mSocketHost=new SocketHost(com.quarinex.component.function.net.KWServerSetting.host("192.168.1.1"),8981);
        }else{
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("socket target"+mSocketHost.getHost()+":"+mSocketHost.getPort(),null);
        }
    }

    /**
     * The body runs only on the first call; later calls see a non-null bootstrap and keep the
     * existing event loop group and ReconnectionIntrument.
     */
    private synchronized void initBooot() {
        if (bootstrap == null) {
            bootstrap = new Bootstrap();
            EventLoopGroup group = new NioEventLoopGroup();
            bootstrap.group(group);
            //非阻塞模式
            bootstrap.channel(NioSocketChannel.class);
            // TCP_NODELAY sends small frames such as heartbeats at once instead of holding them
            // back to combine them with later data.
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            initReconnectionIntrument();
        }
    }
    /**
     * Queued on the same executor as the connect completion work, so setting deadConn is ordered
     * with those tasks. A connect that completes later sees the flag and closes its channel
     * instead of sending init.
     */
    public void disConnect(){
        reconnectionIntrument.getExec().execute(new Runnable() {
            @Override
            public void run() {
                reconnectionIntrument.setDeadConn(true);
                if (mChannel==null){
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("通道尚未建立成功,忽略disConnect",null);
                }else {
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("执行disConnect 断开链接操作",null);
                    recycleChannel();
                }
            }
        });
    }
    /**
     * Deregisters and then closes the current channel. mChannel keeps its reference afterwards, so
     * the null check in disConnect only means no channel was ever assigned.
     */
    private void recycleChannel(){
        if (mChannel != null) {
            Channel channel = mChannel;
            channel.deregister();
            channel.close();
        }
    }
    ReconnectionIntrument reconnectionIntrument;
    //ReconnectionIntrument依赖bootstrap与config对象，在bootstrap创建后构建
    private void initReconnectionIntrument(){
        // Receives the config() object once, at construction, so it keeps that object even if the
        // instrument's configuration is replaced later.
        reconnectionIntrument=new ReconnectionIntrument(kidSocketInstrument,bootstrap,kidSocketCallBackManager, kidSocketInstrument.config()){
            @Override
            public void initKidChannel(Channel ch) {
                // IdleStateHandler raises reader idle after getMaxIdletime seconds and writer idle
                // after getHeartSeconds seconds, and ChannelConnectionWatch handles both; the zero
                // turns off the all-idle check. The frame decoder reads the two-byte length, adds
                // 6 for the header and strips the length field. Example: a prefix of 2 means 2+6 =
                // 8 more bytes are read, and those 8 bytes, header included, go on to the string
                // decoder.
                ChannelPipeline pipeline = ch.pipeline();
                // 读超时;写超时; 设定IdleStateHandler心跳检测每x秒进行一次读检测
                pipeline.addLast(new IdleStateHandler(  kidSocketInstrument.config().getMaxIdletime(),  kidSocketInstrument.config().getHeartSeconds(), 0, TimeUnit.SECONDS));

                //格式化首部长度的编码器
                //修正首部字节码长度为2，就是说，首部是是个两个字节
                pipeline.addLast(new LengthFieldPrepender(2, -6, false));

                //(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip)
                //长度字段占2个字节，其后还有6字节头部，解码时剥离长度字段
                pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, 6, 2));
                // 字符串解码 和 编码
                pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                // Added after the length prepender, and outbound data runs from tail to head, so a
                // String is first turned into UTF-8 bytes and then length-prefixed. The -6
                // adjustment leaves the six-byte header out of the length. Example: the header
                // plus "ab" is 8 bytes, and the prefix written is 2.
                pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                // 连接监控
                pipeline.addLast("watch", mWatchdog);
                //解码并转发
                 pipeline.addLast("message", new ChannelMessageHandler(reconnectionIntrument,kidSocketCallBackManager, kidSocketInstrument, kidSocketSchemeManager));

            }

            /**
             * 回收旧通道，刷新host后发起连接，连接成功后发送init消息，失败则请求重连
             */
            @Override
            public void startConectWithInfo() {
                try {
                    // Closing any previous channel first keeps at most one connection for this
                    // client.
                    recycleChannel();

                    //刷新host
                    refreshHost();
                    bootstrap.remoteAddress(mSocketHost.getHost(), mSocketHost.getPort());
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("start connect channel",null);
                    ChannelFuture cf = bootstrap.connect();
                    if (cf==null){
                        kidSocketInstrument.config().getiSocketAssist().reportLogMessage("bootstrap.connect 对应的cf==null, 请求重连",null);
                        reconnectionIntrument.receiveReConnectRequest();
                    }else{
                        cf.addListener(new ChannelFutureListener() {
                            @Override
                            public void operationComplete(final ChannelFuture future) throws Exception {
                                // The completion work moves to the reconnect executor, so it runs
                                // in order with disConnect and the other reconnect tasks rather
                                // than on the Netty event loop.
                                reconnectionIntrument.getExec().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //每次连接都先进行旧通道析构
                                        recycleChannel();
                                        if (future!=null){
                                            // The channel is stored even when the connect failed,
                                            // so a later recycleChannel can close it.
                                            mChannel = cf.channel();

                                            //如果是断开指令则不再继续，中断连接
                                            if (reconnectionIntrument.isDeadConn()) {
                                                recycleChannel();
                                                return;
                                            }


                                        }
                                        //同时考虑连接成功，但是channel纬度在连接过程中动态又不成功的case，再次重发反馈
                                        if (future.isSuccess()&&future.channel()!=null&&future.channel().isActive()&&future.channel().isWritable()&&future.channel().isOpen()) {

                                            // A successful future is not enough on its own: the
                                            // channel must also be active, writable and open,
                                            // because it can drop between connect and this check.
                                            // Any failed check leads to a reconnect request.
                                            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("channel build success",null);
                                            // Sends the serialised KidAppInfo as the init frame.
                                            // ChannelMessageHandler reports the connection as
                                            // successful only when the type 2 reply arrives.
                                            kidSocketSchemeManager.writeInitMsg(cf.channel(), kidSocketInstrument.config().getKidAppInfo().serialise());

                                        } else {
                                            if (future!=null){
                                                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("connect fail response:",future.cause());
                                                reconnectionIntrument.receiveReConnectRequest();
                                            }
                                        }
                                    }
                                });

                            }
                        });

                    }
                } catch (Throwable e) {
                    //异常时只记录日志，不触发重连
                    kidSocketInstrument.config().getiSocketAssist().reportLogMessage("通道建立失败，程序异常,不触发重连",e);

                }
            }
        };

        /**
         * 共享的连接监控处理器，每个新通道复用同一实例
         */
        mWatchdog = new ChannelConnectionWatch(kidSocketInstrument, kidSocketSchemeManager,reconnectionIntrument);
    }



}
