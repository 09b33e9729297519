/*
 * Downloads one chat signal file to a target file as a queue task. On success it records the file
 * in the matching chat slot of the shared room data and sets that room data as the task result; on
 * failure it reports the error instead.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;

public class ChatFileDownloadTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

    private PBRoomData roomData;
    private PlaybackApiClient client;
    private File targetFile;
    private int index;

    /**
     * index must be a valid position in roomData.signal.chat, and that array must be non-null when
     * run starts.
     */
    public ChatFileDownloadTask(PBRoomData roomData, int index, File targetFile,  PlaybackApiClient client) {
        super(null);
        this.roomData = roomData;
        this.index = index;
        this.client = client;
        this.targetFile = targetFile;
    }

    @Override
    public void run() {
        client.downloadFile(roomData.signal.chat[index].url, targetFile, new PlaybackApiClient.Callback2<File>() {

            @Override
            public void onSuccess(final File file) {
                setLocalFile(file);
            }

            @Override
            public void onFailure2(LPError error) {
                setError(error);
            }

            public void setLocalFile(File localFile) {
                roomData.signal.chat[index].localFile = localFile;
                setResult(roomData);
            }
        });
    }
}
