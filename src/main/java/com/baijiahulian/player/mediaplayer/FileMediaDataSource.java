/*
 * Serves random-access reads of a local file to the player through IMediaDataSource. The
 * constructor opens the file read-only and caches its length once, and close releases the file.
 */
package com.baijiahulian.player.mediaplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.bjplayer.misc.IMediaDataSource;

class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile randomAccessFile;
    private long length;

    public FileMediaDataSource(File file) throws IOException {
        randomAccessFile = new RandomAccessFile(file, "r");
        length = randomAccessFile.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the file pointer is not already at the requested position, so sequential
        // reads avoid a seek.
        if (randomAccessFile.getFilePointer() != position)
            randomAccessFile.seek(position);

        // A zero-size request returns 0 after positioning and does not call read.
        if (size == 0)
            return 0;

        // Returns the count from RandomAccessFile.read, which is -1 at end of file.
        return randomAccessFile.read(buffer, offset, size);
    }

    @Override
    public long getSize() {
        return length;
    }

    @Override
    public void close() throws IOException {
        // After close the size reads as 0 and the file reference is null, so readAt must not be
        // called again.
        length = 0;
        randomAccessFile.close();
        randomAccessFile = null;
    }
}
