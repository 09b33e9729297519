package com.zenvetia.usercenter.activity;

import com.zenvetia.core.greendao.entity.ScoreRecordEntity;

import java.util.ArrayList;

/**
 * Process-wide holder for one score record list. getScoreRecordList returns null until setScoreRecordList is
 * called, then returns the same list it was given.
 */
public class ScoreRecordDataManager {
    private static ScoreRecordDataManager mOnlyManager;
    private ArrayList<ScoreRecordEntity> records;

    private ScoreRecordDataManager() {
    }

    public static ScoreRecordDataManager getInstance() {
        if (mOnlyManager == null) {
            synchronized (ScoreRecordDataManager.class) {
                if (mOnlyManager == null) {
                    mOnlyManager = new ScoreRecordDataManager();
                }
            }
        }
        return mOnlyManager;
    }

    public ArrayList<ScoreRecordEntity> getScoreRecordList() {
        return records;
    }

    public void setScoreRecordList(ArrayList<ScoreRecordEntity> records) {
        this.records = records;
    }
}
