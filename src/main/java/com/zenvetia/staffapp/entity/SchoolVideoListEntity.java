/*
 * Holds one page of the school video list. Gson fills it from the text that the response carries
 * in "resultMessage". The page fields describe where the page sits in the whole list, and the
 * nested items carry each video's address, counts, recent viewer images and praise state.
 */
package com.zenvetia.staffapp.entity;

import java.util.List;

/**
 * One page of school videos, read with Gson from the "resultMessage" text of the video list
 * response.
 */
public class SchoolVideoListEntity {
    /**
     * The paging fields are read as sent. Nothing here relates pageIndex to pageCount or
     * totalCount.
     */
    private int pageIndex;
    private int totalCount;
    private int pageCount;
    /**
     * This is null when the JSON has no "resultList". It is not replaced by an empty list.
     */
    private List<ResultList> resultList;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<ResultList> getResultList() {
        return resultList;
    }

    /**
     * One video of the page. videoType 1 and 2 are academy videos, 3 a school video.
     */
    public static class ResultList {
        /**
         * videoType codes are listed on the class. Any other number is stored unchanged.
         */
        private int videoId;
        private int videoType;
        private String videoUrl;
        private String name;
        private String shortUrl;
        /**
         * The counts default to 0 when the JSON omits them.
         */
        private int userPlayCount;
        private int userPraiseCount;
        /**
         * The name suggests five images, but the list keeps whatever length the JSON has, and it
         * is null when the key is missing.
         */
        private List<String> userImageList5;
        private int isPraise;

        public int getVideoId() {
            return videoId;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getName() {
            return name;
        }

        public String getShortUrl() {
            return shortUrl;
        }

        public int getUserPlayCount() {
            return userPlayCount;
        }

        public int getUserPraiseCount() {
            return userPraiseCount;
        }

        /**
         * Only the praise count and isPraise have setters, so they are the only item fields a
         * holder can change in place.
         */
        public void setUserPraiseCount(int userPraiseCount) {
            this.userPraiseCount = userPraiseCount;
        }

        public List<String> getUserImageList5() {
            return userImageList5;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /**
         * isPraise is an int flag. The value written here replaces the one read from the response.
         */
        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }
    }
}
