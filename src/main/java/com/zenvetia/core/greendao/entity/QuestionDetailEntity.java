/*
 * Represents one page of a question set: paging counters, a list of card entries and a list of
 * full question entries, each of which carries its own option list. The outer type and both nested
 * entity types are Parcelable, and each writeToParcel has a matching protected constructor that
 * reads the same fields in the same order. The outer object writes its two lists with writeList,
 * so each nested entry is written through its own Parcelable or Serializable support. This type
 * parses no JSON; its fields are set only through setters or the Parcel constructor.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: QuestionDetailEntity
 * @Description: 请求试卷相关信息 bean 解析
 */

public class QuestionDetailEntity implements Parcelable {

    /**
     * Paging values are stored as given. Nothing here checks that pageNum stays within totalPage,
     * or that the list sizes match pageSize or totalNum.
     */
    private int pageSize;
    private int totalPage;
    private int totalNum;
    private int pageNum;
    /**
     * Reached through getCardList and setCardList, not through a getter named after the field.
     * Unlike questionList, it can be returned as null.
     */
    private ArrayList<QuestionCardEntity> questionCards;
    private ArrayList<QuestionListEntity> questionList;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Returns the stored reference as it is, so callers must allow for null on an instance built
     * with the no-argument constructor and never filled.
     */
    public ArrayList<QuestionCardEntity> getCardList() {
        return questionCards;
    }

    public void setCardList(ArrayList<QuestionCardEntity> questionCards) {
        this.questionCards = questionCards;
    }

    /**
     * Replaces a null list with an empty one on first call and keeps it. Callers can then iterate
     * without a null check, and items they add to the returned list stay on this entity.
     */
    public ArrayList<QuestionListEntity> getQuestionList() {
        if ( questionList == null ) {
            questionList = new ArrayList<>( 0 );
        }
        return questionList;
    }

    public void setQuestionList(ArrayList<QuestionListEntity> questionList) {
        this.questionList = questionList;
    }

    /**
     * Includes both lists, whose elements print through their own toString. On a full page the
     * output can be long.
     */
    @Override
    public String toString() {
        return "QuestionDetailEntity{" +
                "pageSize=" + pageSize +
                ", totalPage=" + totalPage +
                ", totalNum=" + totalNum +
                ", pageNum=" + pageNum +
                ", questionCards=" + questionCards +
                ", questionList=" + questionList +
                '}';
    }

    /**
     * A light per-question entry holding the user question id, the question id, an answered
     * marker, a favorite id and the question type string. isAnswered and favoriteId are plain
     * ints, and nothing here limits which values they take.
     */
    public static class QuestionCardEntity implements Parcelable {

        private int userQuestionId;
        private int questionId;
        private int isAnswered;
        private int favoriteId;
        private String questionType;

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getUserQuestionId() {
            return userQuestionId;
        }

        public void setUserQuestionId(int userQuestionId) {
            this.userQuestionId = userQuestionId;
        }

        public int getIsAnswered() {
            return isAnswered;
        }

        public void setIsAnswered(int isAnswered) {
            this.isAnswered = isAnswered;
        }

        public int getFavoriteId() {
            return favoriteId;
        }

        public void setFavoriteId(int favoriteId) {
            this.favoriteId = favoriteId;
        }

        @Override
        public String toString() {
            return "QuestionCardEntity{" +
                    "userQuestionId=" + userQuestionId +
                    ", questionId=" + questionId +
                    ", isAnswered=" + isAnswered +
                    ", favoriteId=" + favoriteId +
                    ", questionType=" + questionType +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four ints and then the type string. The Parcel constructor below must read them
         * in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt( this.userQuestionId );
            dest.writeInt( this.questionId );
            dest.writeInt( this.isAnswered );
            dest.writeInt( this.favoriteId );
            dest.writeString( this.questionType );
        }

        public QuestionCardEntity() {
        }

        /**
         * Reads the four ints and the type string in the order that writeToParcel writes them.
         */
        protected QuestionCardEntity(Parcel in) {
            this.userQuestionId = in.readInt();
            this.questionId = in.readInt();
            this.isAnswered = in.readInt();
            this.favoriteId = in.readInt();
            this.questionType = in.readString();
        }

        /**
         * Lets the framework recreate card entries, which is what the outer readList needs for the
         * questionCards elements.
         */
        public static final Parcelable.Creator<QuestionCardEntity> CREATOR = new Parcelable.Creator<QuestionCardEntity>() {
            @Override
            public QuestionCardEntity createFromParcel(Parcel source) {
                return new QuestionCardEntity( source );
            }

            @Override
            public QuestionCardEntity[] newArray(int size) {
                return new QuestionCardEntity[size];
            }
        };
    }


    /**
     * A full question record with identifiers, int flags for disabled, video, voice, material,
     * answered and favorite state, and text fields such as title, material, expert and result
     * content. It also holds the question type, an option list and a local checked flag. Because
     * it is both Parcelable and Serializable, it can travel through a Parcel or through Java
     * serialization.
     */
    public static class QuestionListEntity implements Parcelable, Serializable {

        /**
         * These are the values expected in questionType. The field itself is a plain string, so
         * nothing makes it hold one of them.
         */
        public static final String MULTI_CHOICE = "MULTI_CHOICE"; //多项选择
        public static final String SINGLE_CHOICE = "SINGLE_CHOICE"; //单项选择
        public static final String UNCERTAIN_CHOICE = "UNCERTAIN_CHOICE"; //不定项选择
        public static final String FILLIN_BLANKS = "FILLIN_BLANKS"; //填空选择
        public static final String ACCOUNTING_ENTRY = "ACCOUNTING_ENTRY"; //分录
        public static final String JUDGE_CHOICE = "JUDGE_CHOICE"; //判断
        public static final String SHORT_ANSWER = "SHORT_ANSWER"; //简答
        private int userQuestionId;
        private int userPaperId;
        private int questionId;
        private int isDisable;
        private int fillinBlankSize;
        private String questionResult;
        private String title;
        private int hasVideo;
        private int hasVoice;
        private int hasMaterial;
        private int isAnswered;
        private int favoriteId;
        private int isFavorite;
        private int scoringRulesId;
        private String material;
        private String expertContent;
        private String resultContent;
        private String questionType;
        private String examPoint;
        private ArrayList<OptionListEntity> optionList;
        /**
         * Left out of toString but included in the Parcel, where it is written last as a byte. It
         * is false on a new instance.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        // setters and getters

        public int getUserQuestionId() {
            return userQuestionId;
        }

        public void setUserQuestionId(int userQuestionId) {
            this.userQuestionId = userQuestionId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getUserPaperId() {
            return userPaperId;
        }

        public void setUserPaperId(int userPaperId) {
            this.userPaperId = userPaperId;
        }

        public int getIsDisable() {
            return isDisable;
        }

        public void setIsDisable(int isDisable) {
            this.isDisable = isDisable;
        }

        public int getFillinBlankSize() {
            return fillinBlankSize;
        }

        public void setFillinBlankSize(int fillinBlankSize) {
            this.fillinBlankSize = fillinBlankSize;
        }

        public String getQuestionResult() {
            return questionResult;
        }

        public void setQuestionResult(String questionResult) {
            this.questionResult = questionResult;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(int hasVideo) {
            this.hasVideo = hasVideo;
        }

        public int getHasVoice() {
            return hasVoice;
        }

        public void setHasVoice(int hasVoice) {
            this.hasVoice = hasVoice;
        }

        public int getHasMaterial() {
            return hasMaterial;
        }

        public void setHasMaterial(int hasMaterial) {
            this.hasMaterial = hasMaterial;
        }

        public int getIsAnswered() {
            return isAnswered;
        }

        public void setIsAnswered(int isAnswered) {
            this.isAnswered = isAnswered;
        }

        public int getFavoriteId() {
            return favoriteId;
        }

        public void setFavoriteId(int favoriteId) {
            this.favoriteId = favoriteId;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getScoringRulesId() {
            return scoringRulesId;
        }

        public void setScoringRulesId(int scoringRulesId) {
            this.scoringRulesId = scoringRulesId;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getExpertContent() {
            return expertContent;
        }

        public void setExpertContent(String expertContent) {
            this.expertContent = expertContent;
        }

        public String getResultContent() {
            return resultContent;
        }

        public void setResultContent(String resultContent) {
            this.resultContent = resultContent;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getExamPoint() {
            return examPoint;
        }

        public void setExamPoint(String examPoint) {
            this.examPoint = examPoint;
        }

        /**
         * Returns the stored list itself, which is null on a new instance until setOptionList is
         * called, but never null after a Parcel round trip.
         */
        public ArrayList<OptionListEntity> getOptionList() {
            return optionList;
        }

        public void setOptionList(ArrayList<OptionListEntity> optionList) {
            this.optionList = optionList;
        }

        /**
         * Wraps string fields in quotes so that an empty string shows as '' in logs. isChecked is
         * not printed.
         */
        @Override
        public String toString() {
            return "QuestionListEntity{" +
                    "userQuestionId=" + userQuestionId +
                    ", questionId=" + questionId +
                    ", userPaperId=" + userPaperId +
                    ", isDisable=" + isDisable +
                    ", fillinBlankSize=" + fillinBlankSize +
                    ", questionResult='" + questionResult + '\'' +
                    ", title='" + title + '\'' +
                    ", hasVideo=" + hasVideo +
                    ", hasVoice=" + hasVoice +
                    ", hasMaterial=" + hasMaterial +
                    ", isAnswered=" + isAnswered +
                    ", favoriteId=" + favoriteId +
                    ", isFavorite=" + isFavorite +
                    ", scoringRulesId=" + scoringRulesId +
                    ", material='" + material + '\'' +
                    ", expertContent='" + expertContent + '\'' +
                    ", resultContent='" + resultContent + '\'' +
                    ", questionType='" + questionType + '\'' +
                    ", examPoint='" + examPoint + '\'' +
                    ", optionList=" + optionList +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes twenty-one values in a fixed order: five ints, two strings, seven ints, five
         * strings, the option list and the checked byte. The option list goes through writeList,
         * which writes each OptionListEntity as a Serializable because that type is not
         * Parcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt( this.userQuestionId );
            dest.writeInt( this.userPaperId );
            dest.writeInt( this.questionId );
            dest.writeInt( this.isDisable );
            dest.writeInt( this.fillinBlankSize );
            dest.writeString( this.questionResult );
            dest.writeString( this.title );
            dest.writeInt( this.hasVideo );
            dest.writeInt( this.hasVoice );
            dest.writeInt( this.hasMaterial );
            dest.writeInt( this.isAnswered );
            dest.writeInt( this.favoriteId );
            dest.writeInt( this.isFavorite );
            dest.writeInt( this.scoringRulesId );
            dest.writeString( this.material );
            dest.writeString( this.expertContent );
            dest.writeString( this.resultContent );
            dest.writeString( this.questionType );
            dest.writeString( this.examPoint );
            dest.writeList( this.optionList );
            dest.writeByte( this.isChecked ? (byte) 1 : (byte) 0 );
        }

        public QuestionListEntity() {
        }

        /**
         * Mirrors writeToParcel field for field, so any field added there must be read here at the
         * same position. optionList is replaced by a new list before readList fills it. A restored
         * instance therefore has an empty list rather than null even when the writer's list was
         * null.
         */
        protected QuestionListEntity(Parcel in) {
            this.userQuestionId = in.readInt();
            this.userPaperId = in.readInt();
            this.questionId = in.readInt();
            this.isDisable = in.readInt();
            this.fillinBlankSize = in.readInt();
            this.questionResult = in.readString();
            this.title = in.readString();
            this.hasVideo = in.readInt();
            this.hasVoice = in.readInt();
            this.hasMaterial = in.readInt();
            this.isAnswered = in.readInt();
            this.favoriteId = in.readInt();
            this.isFavorite = in.readInt();
            this.scoringRulesId = in.readInt();
            this.material = in.readString();
            this.expertContent = in.readString();
            this.resultContent = in.readString();
            this.questionType = in.readString();
            this.examPoint = in.readString();
            this.optionList = new ArrayList <QuestionListEntity.OptionListEntity>();
            in.readList( this.optionList, QuestionListEntity.OptionListEntity.class.getClassLoader() );
            // Any non-zero byte restores true; writeToParcel only writes 0 or 1.
            this.isChecked = in.readByte() != 0;
        }

        /**
         * Used by the outer readList, through QuestionListEntity's class loader, to rebuild each
         * question entry.
         */
        public static final Parcelable.Creator<QuestionListEntity> CREATOR = new Parcelable.Creator<QuestionListEntity>() {
            @Override
            public QuestionListEntity createFromParcel(Parcel source) {
                return new QuestionListEntity( source );
            }

            @Override
            public QuestionListEntity[] newArray(int size) {
                return new QuestionListEntity[size];
            }
        };

        /**
         * One answer option with an id and its content text. It is a non-static inner class, so
         * every instance is tied to an enclosing QuestionListEntity and can only be created
         * through one, for example outer.new OptionListEntity(). Being Serializable, it is what
         * writeList falls back to when the option list is parcelled.
         */
        public class OptionListEntity implements Serializable {

            private int id;
            private String optioncolContent;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOptioncolContent() {
                return optioncolContent;
            }

            public void setOptioncolContent(String optioncolContent) {
                this.optioncolContent = optioncolContent;
            }

            @Override
            public String toString() {
                return "OptionListEntity{" +
                        "id=" + id +
                        ", optioncolContent='" + optioncolContent + '\'' +
                        '}';
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four paging ints and then both lists. A null list is written as a marker that the
     * reading constructor turns into an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( this.pageSize );
        dest.writeInt( this.totalPage );
        dest.writeInt( this.totalNum );
        dest.writeInt( this.pageNum );
        dest.writeList( this.questionCards );
        dest.writeList( this.questionList );

    }

    public QuestionDetailEntity() {
    }

    /**
     * Reads back in write order. Both lists are created fresh before readList, and each call
     * passes the element class's loader so the nested entries can be recreated.
     */
    protected QuestionDetailEntity(Parcel in) {
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        this.totalNum = in.readInt();
        this.pageNum = in.readInt();
        this.questionCards = new ArrayList <QuestionCardEntity>();
        in.readList( this.questionCards, QuestionCardEntity.class.getClassLoader() );
        this.questionList = new ArrayList <QuestionListEntity>();
        in.readList( this.questionList, QuestionListEntity.class.getClassLoader() );
    }

    /**
     * Lets the framework rebuild a whole page, including its nested lists, from a Parcel.
     */
    public static final Parcelable.Creator<QuestionDetailEntity> CREATOR = new Parcelable.Creator<QuestionDetailEntity>() {
        @Override
        public QuestionDetailEntity createFromParcel(Parcel source) {
            return new QuestionDetailEntity( source );
        }

        @Override
        public QuestionDetailEntity[] newArray(int size) {
            return new QuestionDetailEntity[size];
        }
    };
}
