/*
 * Plain Serializable data holders: a survey type id and text, a list of score bands, and for each
 * band a list of tags with an id and a name. Nothing here parses or validates; values arrive only
 * through the setters or through Java deserialization.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.List;

public class NpsEntity implements Serializable{

    private int    surveytypeid;
    private String content;

    /**
     * Stays null until setSurveytypeTag is called; the getter returns the stored list itself, so
     * changes a caller makes to it show up here.
     */
    private List<SurveytypeTagEntity> surveytypeTag;

    public int getSurveytypeid() {
        return surveytypeid;
    }

    public void setSurveytypeid(int surveytypeid) {
        this.surveytypeid = surveytypeid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SurveytypeTagEntity> getSurveytypeTag() {
        return surveytypeTag;
    }

    public void setSurveytypeTag(List<SurveytypeTagEntity> surveytypeTag) {
        this.surveytypeTag = surveytypeTag;
    }

    /**
     * The nested types implement Serializable too, because serializing an NpsEntity walks into
     * these objects and throws NotSerializableException on any object that does not.
     */
    public static class SurveytypeTagEntity implements Serializable {
        /**
         * No check keeps surveyScoreBegin at or below surveyScoreEnd; both are stored as set.
         */
        private int surveyScoreEnd;
        private int surveyScoreBegin;

        private List<TagInfosEntity> tagInfos;

        public int getSurveyScoreEnd() {
            return surveyScoreEnd;
        }

        public void setSurveyScoreEnd(int surveyScoreEnd) {
            this.surveyScoreEnd = surveyScoreEnd;
        }

        public int getSurveyScoreBegin() {
            return surveyScoreBegin;
        }

        public void setSurveyScoreBegin(int surveyScoreBegin) {
            this.surveyScoreBegin = surveyScoreBegin;
        }

        public List<TagInfosEntity> getTagInfos() {
            return tagInfos;
        }

        public void setTagInfos(List<TagInfosEntity> tagInfos) {
            this.tagInfos = tagInfos;
        }

        public static class TagInfosEntity implements Serializable {
            private int id;
            private String tagName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }
}
