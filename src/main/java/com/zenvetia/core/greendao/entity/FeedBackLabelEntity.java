package com.zenvetia.core.greendao.entity;

import java.util.List;

/**
 * The user's earlier feedback on a video: stars, text and chosen labels; read with Gson.
 */
public class FeedBackLabelEntity {

    private int score;
    private String feedback;
    private List<FeedBackLabelsEntity> labels;

    public int getScore() {
        return score;
    }

    public String getFeedback() {
        return feedback;
    }

    public List<FeedBackLabelsEntity> getLabels() {
        return labels;
    }

}
