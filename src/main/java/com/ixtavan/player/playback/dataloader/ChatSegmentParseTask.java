/*
 * Turns the prepared signal files into one call to Player.open. It takes the room data produced by
 * the previous queue task, pairs each chat file with the offsets read from the chat file info
 * JSON, and opens the command file with those segments. When there are no chat files, or the info
 * cannot be read or does not match, the player is opened with null segments instead. The room data
 * is then passed on unchanged as this task's result.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.engine.Player;
import com.ixtavan.player.engine.data.ChatSegment;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;

public class ChatSegmentParseTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

    private PBRoomData roomData;
    private Player listener;

    public ChatSegmentParseTask(Player dl) {
        super(null);
        listener = dl;
    }

    @Override
    public void run() {
        // The previous task's result must be a PBRoomData; any other type fails this cast.
        roomData = (PBRoomData) getPreviousTaskItem().getResult();
        DispatchAsync.dispatchAsync(new DispatchAsync.AsyncTask2() {
            @Override
            public void doInBackground() {
                if (roomData.signal.chat == null) {
                    listener.open(roomData.signal.command.localFile, null);
                    return;
                }

                Gson gson = new Gson();
                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(roomData.signal.chatFileInfo.localFile));
                    ChatFileItem[] chatItems = gson.fromJson(reader, ChatFileItem[].class);
                    // The info array needs one entry per chat file, for example 3 entries for 3
                    // chat files. Otherwise the throw is caught below and playback opens without
                    // segments.
                    if (chatItems == null || chatItems.length != roomData.signal.chat.length) {
                        throw new IllegalArgumentException();
                    }
                    ChatSegment[] segments = new ChatSegment[chatItems.length];
                    for (int i = 0; i < chatItems.length; i++) {
                        segments[i] = new ChatSegment(chatItems[i].startOffset, chatItems[i].endOffset, roomData.signal.chat[i].localFile);
                    }
                    listener.open(roomData.signal.command.localFile, segments);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.open(roomData.signal.command.localFile, null);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                setResult(roomData);
            }
        });
    }
}
