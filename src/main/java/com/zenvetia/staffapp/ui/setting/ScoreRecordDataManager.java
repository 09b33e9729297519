package com.zenvetia.staffapp.ui.setting;

import com.zenvetia.staffapp.entity.ScoreRecordEntity;

import java.util.ArrayList;

/**
 * Process-wide holder for one score record list. getRecords returns null until setRecords is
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

    public ArrayList<ScoreRecordEntity> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ScoreRecordEntity> records) {
        this.records = records;
    }
}
