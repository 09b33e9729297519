/*
 * Gson-mapped payload of the group QR validation response. It carries the group's IM id, name,
 * image, member count, type and creator id, and whether the user already belongs to the group.
 * Each field's JSON key is fixed by @SerializedName, so a field can be renamed without effect, but
 * changing an annotation breaks parsing.
 */
package com.zenvetia.new_im.ui.invite;

import com.google.gson.annotations.SerializedName;

public class ValidateGroupImIdQrcodeEntity
{
    @SerializedName("groupImId")
    private long groupImId;
    @SerializedName("existInGroup")
    private boolean existInGroup;
    @SerializedName("groupImageUrl")
    private String groupImageUrl;
    @SerializedName("groupImName")
    private String groupImName;
    @SerializedName("groupImEmpCount")
    private int groupImEmpCount;
    @SerializedName("groupType")
    private int groupType;
    @SerializedName("creatorImId")
    private long creatorImId;

    public long getGroupImId()
    {
        return groupImId;
    }

    public void setGroupImId(long groupImId)
    {
        this.groupImId = groupImId;
    }

    public boolean isExistInGroup()
    {
        return existInGroup;
    }

    public void setExistInGroup(boolean existInGroup)
    {
        this.existInGroup = existInGroup;
    }

    /**
     * The getter and setter say ImgUrl but read and write the groupImageUrl field, which is bound
     * to the groupImageUrl key.
     */
    public String getGroupImgUrl()
    {
        return groupImageUrl;
    }

    public void setGroupImgUrl(String groupImageUrl)
    {
        this.groupImageUrl = groupImageUrl;
    }

    public String getGroupImName()
    {
        return groupImName;
    }

    public void setGroupImName(String groupImName)
    {
        this.groupImName = groupImName;
    }

    public int getGroupImEmpCount()
    {
        return groupImEmpCount;
    }

    public void setGroupImEmpCount(int groupImEmpCount)
    {
        this.groupImEmpCount = groupImEmpCount;
    }

    /**
     * groupType has a getter but, unlike the other fields, no setter.
     */
    public int getGroupType()
    {
        return groupType;
    }

    public long getCreatorImId() {
        return creatorImId;
    }

    public void setCreatorImId(long creatorImId) {
        this.creatorImId = creatorImId;
    }
}
