/*
 * Holds like and dislike counts for one url; instances are identified by the url alone.
 */
package com.zenvetia.staffapp.ui.material.adpage.entity;

@Deprecated
public class AdLikeNumEntity {
    private int dislikeNumbers;
    private int likeNumbers;
    private String url;

    public int getDislikeNumbers() {
        return dislikeNumbers;
    }

    public void setDislikeNumbers(int dislikeNumbers) {
        this.dislikeNumbers = dislikeNumbers;
    }

    public int getLikeNumbers() {
        return likeNumbers;
    }

    public void setLikeNumbers(int likeNumbers) {
        this.likeNumbers = likeNumbers;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdLikeNumEntity that = (AdLikeNumEntity) o;

        // Compares only url, with two null urls counting as equal. Entries with the same url but
        // different counts are equal, so a HashSet keeps just the first one added.
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Hashes url alone, matching equals; a null url hashes to 0.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AdLikeNumEntity{" +
                "dislikeNumbers=" + dislikeNumbers +
                ", likeNumbers=" + likeNumbers +
                ", url='" + url + '\'' +
                '}';
    }
}
