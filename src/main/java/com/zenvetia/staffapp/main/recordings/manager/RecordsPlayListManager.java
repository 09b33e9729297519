/*
 * Keeps one process-wide list of records to play, created lazily through double-checked locking in
 * getDefault. The setters replace the whole list while holding the instance lock. clear drops the
 * list to null, and getPlayList recreates an empty list the next time it is read.
 */
package com.zenvetia.staffapp.main.recordings.manager;

import com.zenvetia.core.entity.RecordsEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordsPlayListManager {

    /**
     * volatile lets the unsynchronized first check in getDefault see a fully built instance rather
     * than a partly constructed one.
     */
    static volatile RecordsPlayListManager defaultInstance;

    private List<RecordsEntity> playList = new ArrayList<>();

    private RecordsPlayListManager() {
    }

    public static RecordsPlayListManager getDefault(){
        if (defaultInstance == null) {
            synchronized (RecordsPlayListManager.class) {
                if (defaultInstance == null)
                    defaultInstance = new RecordsPlayListManager();
            }
        }
        return defaultInstance;
    }

    /**
     * A null or empty input leaves the current list untouched rather than clearing it.
     */
    public void sePlayList(List<RecordsEntity> list){
        if (list != null && list.size() > 0) {
            synchronized (this){
                getPlayList().clear();
                getPlayList().addAll(list);
            }
        }
    }

    public void setRecord(RecordsEntity entity) {
        if (entity != null) {
            synchronized (this){
                getPlayList().clear();
                getPlayList().add(entity);
            }
        }
    }


    public List<RecordsEntity> getPlayList() {
        if (playList == null) {
            playList = new ArrayList<>();
        }
        return playList;
    }

    public void clear(){
        synchronized (this){
            if (playList != null){
                playList.clear();
                playList = null;
            }
        }
    }

}
