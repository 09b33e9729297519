// A stand-in for the BaiJia build of ijkplayer's data source interface, not the library itself.
package tv.danmaku.ijk.media.bjplayer.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
