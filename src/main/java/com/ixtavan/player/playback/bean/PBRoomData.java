/*
 * Holds playback room data: the signal and package_signal blocks are read from JSON under their
 * SerializedName keys, while pptFiles and each FileUrl.localFile are filled in later by the
 * loaders, which point the entries at files on disk.
 */
package com.ixtavan.player.playback.bean;

import com.baijiahulian.player.bean.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;

public class PBRoomData extends VideoItem {

    /**
     * One signal file: its remote url, a name, and the local copy once one has been downloaded or
     * found.
     */
    static public class FileUrl{
        public String url;
        public String name;
        public File localFile;
    }

    static public class Signal{
        public FileUrl all;
        public FileUrl[] chat;
        public FileUrl command;
        public FileUrl chatFileInfo;
    }

    static public class PackageSignal{
        @SerializedName("package_md5")
        public String packageMD5;
        @SerializedName("package_url")
        public String packageUrl;
        @SerializedName("package_size")
        public long packageSize;
    }

    @SerializedName("signal")
    public Signal signal;

    @SerializedName("package_signal")
    public PackageSignal packageSignal;

    @SerializedName("audio_url")
    public String audioUrl;

    /**
     * Maps each image's file name (its last path component) to its absolute path; a later image
     * with the same name replaces an earlier one.
     */
    public HashMap<String, String> pptFiles;
    public String offlineVideoPath;

}
