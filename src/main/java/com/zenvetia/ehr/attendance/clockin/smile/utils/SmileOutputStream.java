package com.zenvetia.ehr.attendance.clockin.smile.utils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Buffered stream the face photos are compressed into, so the JPEG encoder's many small writes
 * reach the file in large blocks.
 */
public class SmileOutputStream extends BufferedOutputStream {

    private static final int BUFFER_SIZE = 64 * 1024;

    public SmileOutputStream(OutputStream out) {
        super(out, BUFFER_SIZE);
    }
}
