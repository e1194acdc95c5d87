/*
 * Stand-in for the app's socket servers (the push/IM server that kidsocket talks to, the group-chat server of
 * kidgosocket), which can't be had here: a Netty server on loopback speaking the framing of the app's own
 * ChannelClient: a 2-byte length of the body, a 6-byte header (version, type, tag, two spare bytes), the UTF-8 body.
 * It answers the login (init) frame, answers heartbeats, keeps the logged-in sessions, sends messages down to them
 * and records what they send up in the Store (collections DIALECT_logins and DIALECT_messages).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

public final class ImSocketServer implements Closeable {

    /** The message types of one generation of the protocol. */
    public static final class Dialect {
        final String name;
        final int login, loginReply, ping, pong, up, down;

        Dialect(String name, int login, int loginReply, int ping, int pong, int up, int down) {
            this.name = name;
            this.login = login;
            this.loginReply = loginReply;
            this.ping = ping;
            this.pong = pong;
            this.up = up;
            this.down = down;
        }
    }

    /** kidsocket's MessageType: push and IM. */
    public static final Dialect IM = new Dialect("im", 2, 2, 0, 1, 3, 3);
    /** kidgosocket's MessageType: group chat; a login names a room (rid) and its password. */
    public static final Dialect GROUP = new Dialect("group", 7, 8, 2, 3, 126, 5);

    private final Dialect dialect;
    private final Store store;
    private final EventLoopGroup loop = new NioEventLoopGroup(1);
    private final Channel server;
    /** Logged-in sessions and the login each sent. */
    private final Map<Channel, JsonObject> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger pings = new AtomicInteger();

    private ImSocketServer(Dialect dialect, Store store) throws InterruptedException {
        this.dialect = dialect;
        this.store = store;
        server = new ServerBootstrap().group(loop).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, 6, 2),
                                new StringDecoder(CharsetUtil.UTF_8), new LengthFieldPrepender(2, -6, false),
                                new StringEncoder(CharsetUtil.UTF_8), new Handler());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).sync().channel();
    }

    /** Starts a server of the dialect on a free loopback port. */
    public static ImSocketServer start(Dialect dialect, Store store) throws InterruptedException {
        return new ImSocketServer(dialect, store);
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** The heartbeats answered so far. */
    public int pings() {
        return pings.get();
    }

    /** Sends a message down to every session whose login has field = value; returns how many got it. */
    public int send(String field, String value, String body) {
        int sent = 0;
        for (Map.Entry<Channel, JsonObject> session : sessions.entrySet()) {
            JsonElement v = session.getValue().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                write(session.getKey(), dialect.down, body);
                sent++;
            }
        }
        return sent;
    }

    /** Closes every client connection, as a server restart or a network loss would. */
    public void dropAll() {
        for (Channel channel : sessions.keySet()) {
            channel.close();
        }
    }

    @Override
    public void close() {
        server.close().syncUninterruptibly();
        loop.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void write(Channel channel, int type, String body) {
        channel.writeAndFlush(new String(new char[]{1, (char) type, 0, 0, 0, 0}) + body);
    }

    private JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private void login(Channel channel, String body) {
        JsonObject login = parse(body);
        JsonObject reply = new JsonObject();
        boolean ok = true;
        if (dialect == GROUP) {
            String rid = login.has("rid") ? login.get("rid").getAsString() : null;
            JsonObject room = store.first("grouprooms", "rid", rid);
            ok = room != null && login.has("pwd") && room.get("pwd").getAsString().equals(login.get("pwd").getAsString());
            reply.addProperty("success", ok);
            reply.addProperty("code", ok ? 10000 : 20001);
            reply.addProperty("message", ok ? "ok" : "wrong room or password");
        } else {
            reply.addProperty("code", BaseHandlers.OK);
            reply.addProperty("msg", "ok");
        }
        if (ok) {
            sessions.put(channel, login);
        }
        write(channel, dialect.loginReply, reply.toString());
        if (ok) {
            store.add(dialect.name + "_logins", login);
        }
    }

    private void up(Channel channel, String body) {
        JsonObject from = sessions.get(channel);
        if (from == null) {
            return;
        }
        JsonObject record = new JsonObject();
        record.add("from", from);
        record.addProperty("body", body);
        store.add(dialect.name + "_messages", record);
        if (dialect == GROUP) {
            send("rid", from.get("rid").getAsString(), body);
        }
    }

    private final class Handler extends SimpleChannelInboundHandler<String> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String frame) {
            if (frame.length() < 6) {
                return;
            }
            int type = frame.charAt(1);
            String body = frame.substring(6);
            if (type == dialect.ping) {
                pings.incrementAndGet();
                write(ctx.channel(), dialect.pong, "");
            } else if (type == dialect.login) {
                login(ctx.channel(), body);
            } else if (type == dialect.up) {
                up(ctx.channel(), body);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sessions.remove(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
