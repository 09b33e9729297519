/*
 * Each instance opens one connection from its own thread. run connects, blocks until the channel
 * closes, then releases Netty's threads. sendRequest and close may be called from other threads,
 * through the volatile channel and closed fields. Each pipeline is the decoder, then a gate that
 * drops events once closed is set, then the shared handler.
 */
package com.melsanor.internal.imsdk.imservice.network;

import com.google.protobuf.GeneratedMessageLite;
import com.melsanor.internal.imsdk.imservice.manager.IMSocketManager;
import com.melsanor.internal.imsdk.protobuf.base.DataBuffer;
import com.melsanor.internal.imsdk.protobuf.base.Header;
import com.melsanor.internal.imsdk.utils.Logger;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * One TCP connection to the message server. Incoming bytes are cut into packets by the length
 * at the start of each header (which counts the header too) and handed to the handler.
 */
public class SocketThread extends Thread {
    /**
     * The decoder rejects a frame longer than 409600 bytes by raising an error in the pipeline.
     */
    private static final int MAX_PACKET_LENGTH = 400 * 1024;
    /**
     * Connecting gives up after 10 seconds, which ends the wait in run with a failure.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private final Logger logger = Logger.getLogger(SocketThread.class);
    private final String strHost;
    private final int nPort;
    private final MsgServerHandler handler;
    private ClientBootstrap clientBootstrap;
    private ChannelFuture channelFuture;
    /**
     * Set only in run once connected; other threads copy it to a local before use, so it cannot
     * turn null between check and use.
     */
    private volatile Channel channel;
    /**
     * Set only by close and never cleared, so an instance serves a single connection.
     */
    private volatile boolean closed;

    public SocketThread(String strHost, int nPort, MsgServerHandler handler) {
        super("im-socket");
        this.strHost = strHost;
        this.nPort = nPort;
        this.handler = handler;
        init();
    }

    private void init() {
        // Two cached pools for Netty's boss and worker threads; releaseExternalResources in
        // release shuts them down.
        clientBootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        clientBootstrap.setOption("connectTimeoutMillis", CONNECT_TIMEOUT_MILLIS);
        clientBootstrap.setOption("tcpNoDelay", true);
        clientBootstrap.setOption("keepAlive", true);
        clientBootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                ChannelPipeline pipeline = Channels.pipeline();
                // Length field at offset 0, 4 bytes long, holding the whole packet's size. With
                // adjustment -4, a value of 100 makes a 100-byte frame that includes those 4
                // bytes. Nothing is stripped, so the handler sees the full header.
                pipeline.addLast("decoder", new LengthFieldBasedFrameDecoder(MAX_PACKET_LENGTH, 0, 4, -4, 0));
                // Once close() was called, this connection's events no longer reach the shared
                // handler: the manager has already let go of it, maybe for a newer connection.
                pipeline.addLast("owner", new SimpleChannelUpstreamHandler() {
                    @Override
                    public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
                        if (!closed) {
                            super.handleUpstream(ctx, e);
                        }
                    }
                });
                pipeline.addLast("handler", handler);
                return pipeline;
            }
        });
    }

    @Override
    public void run() {
        logger.debug("socket#connecting %s:%d", strHost, nPort);
        // connect returns at once; awaitUninterruptibly blocks this thread until the connect
        // succeeds, fails or times out, and ignores interrupts.
        channelFuture = clientBootstrap.connect(new InetSocketAddress(strHost, nPort));
        channelFuture.awaitUninterruptibly();
        if (!channelFuture.isSuccess()) {
            logger.error("socket#connect failed: %s", String.valueOf(channelFuture.getCause()));
            release();
            // After close the failure is not reported to the manager.
            if (!closed) {
                IMSocketManager.getInstance().onConnectMsgServerFail();
            }
            return;
        }
        channel = channelFuture.getChannel();
        // close was called while connecting; channel was still null then, so close could not close
        // it, and it is closed here.
        if (closed) {
            channel.close();
            release();
            return;
        }
        // Blocks until the connection ends; the handler reports the end to IMSocketManager.
        channel.getCloseFuture().awaitUninterruptibly();
        release();
    }

    private void release() {
        // On a new thread, so run returns without waiting for the pools to shut down.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clientBootstrap.releaseExternalResources();
            }
        }, "im-socket-release").start();
    }

    /**
     * Writes the header and the serialized body. False when the connection is not up.
     */
    public boolean sendRequest(GeneratedMessageLite request, Header header) {
        Channel ch = channel;
        if (ch == null || !ch.isConnected()) {
            logger.error("socket#send on a closed channel");
            return false;
        }
        DataBuffer buffer = new DataBuffer(header.getLength());
        // Header and body go into one buffer and one write, so the packet leaves as a single
        // piece.
        buffer.writeDataBuffer(header.encode());
        buffer.writeBytes(request.toByteArray());
        // write is asynchronous: true means the packet was queued on a connected channel, not that
        // it arrived.
        ch.write(buffer.getChannelBuffer());
        return true;
    }

    public void close() {
        // Set before closing so the gate drops the events this close causes, the disconnect
        // included, and the shared handler does not report them.
        closed = true;
        Channel ch = channel;
        if (ch != null) {
            ch.close();
        }
    }

    public boolean isClosed() {
        Channel ch = channel;
        // Also true before the connection is made, while channel is still null.
        return closed || ch == null || !ch.isConnected();
    }
}
