/*
 * Part of the Robolectric host, not of the app: a device runs Fresco's NativeMemoryChunk on its
 * native library (memory blocks outside the Java heap). A JVM has no such library, so here the
 * blocks are Java byte arrays at made-up addresses, and the copies work on them.
 */
package com.zenvetia.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    /** Block start address -> block; an address inside a block reaches its bytes. */
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    private static long nextAddress = 0x10000;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = nextAddress;
        BLOCKS.put(address, new byte[size]);
        nextAddress += size + 16;
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        BLOCKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        Map.Entry<Long, byte[]> to = block(destination);
        Map.Entry<Long, byte[]> from = block(source);
        System.arraycopy(from.getValue(), (int) (source - from.getKey()), to.getValue(),
                (int) (destination - to.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = block(address);
        return block.getValue()[(int) (address - block.getKey())];
    }

    private static synchronized Map.Entry<Long, byte[]> block(long address) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        if (block == null || address > block.getKey() + block.getValue().length) {
            throw new IllegalArgumentException("no memory block at " + address);
        }
        return block;
    }
}
