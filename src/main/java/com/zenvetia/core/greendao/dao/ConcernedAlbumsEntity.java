/*
 * Holds one album record with parent and child ids, display text and counters, as a plain bean
 * with no parceling. Each Integer field is read back as 0 when null, so callers can unbox the
 * getters without a null check. The setters still store null, and the String getters return
 * whatever was stored, null included.
 */
package com.zenvetia.core.greendao.dao;

public class ConcernedAlbumsEntity {

  /**
   * Row key. Unlike the Integer fields, getId returns null when unset.
   */
  private Long   id;
  private Integer albumParentId;
  private Integer albumChildId;
  private String  albumIcon;
  private String  albumName;
  private String  albumDesp;
  private Integer albumMasterTotalNum;
  private Integer albumReplyTotalNum;
  private Integer albumNewMasterNum;
  private String  albumParentName;
  private Integer isMyMajor;
  private Integer albumFavFlag;

  public ConcernedAlbumsEntity() {
  }

  public ConcernedAlbumsEntity(Long id) {this.id = id;}

  /**
   * Copies each argument unchanged. Null counters are only masked later by the getters.
   */
  public ConcernedAlbumsEntity(Long id, Integer albumParentId, Integer albumChildId, String albumIcon,
      String albumName, String albumDesp, Integer albumMasterTotalNum,
      Integer albumReplyTotalNum, Integer albumNewMasterNum, String albumParentName,
      Integer isMyMajor, Integer albumFavFlag) {
    this.id = id;
    this.albumParentId = albumParentId;
    this.albumChildId = albumChildId;
    this.albumIcon = albumIcon;
    this.albumName = albumName;
    this.albumDesp = albumDesp;
    this.albumMasterTotalNum = albumMasterTotalNum;
    this.albumReplyTotalNum = albumReplyTotalNum;
    this.albumNewMasterNum = albumNewMasterNum;
    this.albumParentName = albumParentName;
    this.isMyMajor = isMyMajor;
    this.albumFavFlag = albumFavFlag;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Integer getAlbumParentId() {
    // Example: after new ConcernedAlbumsEntity(5L), this returns 0 rather than null.
    return albumParentId == null ? 0 : albumParentId;
  }

  public void setAlbumParentId(Integer albumParentId) {
    this.albumParentId = albumParentId;
  }

  public Integer getAlbumChildId() {
    return albumChildId==null?0:albumChildId;
  }

  public void setAlbumChildId(Integer albumChildId) {
    this.albumChildId = albumChildId;
  }

  public String getAlbumIcon() {
    return albumIcon;
  }

  public void setAlbumIcon(String albumIcon) {
    this.albumIcon = albumIcon;
  }

  public String getAlbumName() {
    return albumName;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public String getAlbumDesp() {
    return albumDesp;
  }

  public void setAlbumDesp(String albumDesp) {
    this.albumDesp = albumDesp;
  }

  public Integer getAlbumMasterTotalNum() {
    return albumMasterTotalNum==null?0:albumMasterTotalNum;
  }

  public void setAlbumMasterTotalNum(Integer albumMasterTotalNum) {
    this.albumMasterTotalNum = albumMasterTotalNum;
  }

  public Integer getAlbumReplyTotalNum() {
    return albumReplyTotalNum==null?0:albumReplyTotalNum;
  }

  public void setAlbumReplyTotalNum(Integer albumReplyTotalNum) {
    this.albumReplyTotalNum = albumReplyTotalNum;
  }

  public Integer getAlbumNewMasterNum() {
    return albumNewMasterNum==null?0:albumNewMasterNum;
  }

  public void setAlbumNewMasterNum(Integer albumNewMasterNum) {
    this.albumNewMasterNum = albumNewMasterNum;
  }

  public String getAlbumParentName() {
    return albumParentName;
  }

  public void setAlbumParentName(String albumParentName) {
    this.albumParentName = albumParentName;
  }

  /**
   * Same null-to-0 rule as the counters, so through this getter an unset value cannot be told
   * apart from 0.
   */
  public Integer getIsMyMajor() {
    return isMyMajor==null?0:isMyMajor;
  }

  public void setIsMyMajor(Integer isMyMajor) {
    this.isMyMajor = isMyMajor;
  }

  public Integer getAlbumFavFlag() {
    // Returns 0 when the flag was never set or was set to null.
    return albumFavFlag==null?0:albumFavFlag;
  }

  public void setAlbumFavFlag(Integer albumFavFlag) {
    this.albumFavFlag = albumFavFlag;
  }
}
