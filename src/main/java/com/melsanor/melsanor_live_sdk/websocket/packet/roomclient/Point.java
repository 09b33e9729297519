package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * A point of a trace, in the page's canvas coordinates (iTabulaWidth x iTabulaHeight).
 */
public class Point {
    int x;
    int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
