/*
 * Holds three visibility flags that Gson reads from JSON, each tied to its key by SerializedName.
 * The flags stay strings, so callers compare the raw server values themselves.
 */
package com.zenvetia.bbs.user;

import com.google.gson.annotations.SerializedName;

public class SectionTabEntity
{
    /**
     * Keys must match the response exactly; a missing key leaves the field null.
     */
    @SerializedName("homepageHide")
    private String homepageHide;
    @SerializedName("allPostHide")
    private String allPostHide;
    @SerializedName("childAlbumHide")
    private String childAlbumHide;

    public String getHomepageHide()
    {
        return homepageHide;
    }

    public void setHomepageHide(String homepageHide)
    {
        this.homepageHide = homepageHide;
    }

    public String getAllPostHide()
    {
        return allPostHide;
    }

    public void setAllPostHide(String allPostHide)
    {
        this.allPostHide = allPostHide;
    }

    public String getChildAlbumHide()
    {
        return childAlbumHide;
    }

    public void setChildAlbumHide(String childAlbumHide)
    {
        this.childAlbumHide = childAlbumHide;
    }
}
