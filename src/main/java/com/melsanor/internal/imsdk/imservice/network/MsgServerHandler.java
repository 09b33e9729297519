/*
 * Turns Netty upstream events into calls on the IMSocketManager singleton. Connect and disconnect
 * become state callbacks, and each decoded frame is dispatched as a packet. An error closes the
 * channel, and closing a connected channel then fires channelDisconnected.
 */
package com.melsanor.internal.imsdk.imservice.network;

import com.melsanor.internal.imsdk.imservice.manager.IMSocketManager;
import com.melsanor.internal.imsdk.utils.Logger;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * Passes the events of the message server connection to IMSocketManager: connected, closed, and
 * each framed packet.
 */
@ChannelHandler.Sharable
public class MsgServerHandler extends SimpleChannelHandler {
    private final Logger logger = Logger.getLogger(MsgServerHandler.class);

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        // super runs first, so the event still moves on up the pipeline before the manager reacts.
        super.channelConnected(ctx, e);
        logger.debug("channel#connected");
        IMSocketManager.getInstance().onMsgServerConnected();
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelDisconnected(ctx, e);
        logger.debug("channel#disconnected");
        IMSocketManager.getInstance().onMsgServerDisconnect();
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        super.messageReceived(ctx, e);
        // The frame decoder ahead of this handler delivers each message as one whole packet in a
        // ChannelBuffer.
        ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
        if (buffer != null) {
            IMSocketManager.getInstance().dispatchPacket(buffer);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        logger.error("channel#exception: %s", String.valueOf(e.getCause()));
        if (e.getChannel() != null) {
            e.getChannel().close();
        }
    }
}
