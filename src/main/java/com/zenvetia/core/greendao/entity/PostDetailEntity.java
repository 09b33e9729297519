/*
 * Models one post parsed from a JSON object and splits it into four display pieces.
 * parseJsonObject reads each key in its own try block, so a missing or mistyped key leaves only
 * that field at its Java default (0, false or null) while the other fields still parse.
 * parseJsonArray runs parseJsonObject on every element of an array. The convert methods copy
 * matching subsets of fields into the inner holder classes UserInfo, ContentInfo, ImgInfo and
 * StateInfo. clone copies the entity and gives the copy its own list of link entries.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//贴子详情
public class PostDetailEntity implements Serializable, Cloneable {

	public static final int TYPE_USER = 11;		//帖子模型-用户信息
	public static final int TYPE_CONTENT = 22;	//帖子模型-内容
	public static final int TYPE_IMAGES = 33;	//帖子模型-图片组
	public static final int TYPE_STATUS = 44;	//帖子模型-状态信息
	
	/**
	 * Kept as the raw int from the "isCollection" key rather than turned into a boolean like the
	 * other flags; it stays 0 when the key is absent.
	 */
	private int isCollection;

	/**
	 * Never read from JSON: parseJsonObject always resets it to false, so only setOnlyPoster can
	 * make it true.
	 */
	private boolean isOnlyPoster;

	/**
	 * Like isOnlyPoster, parseJsonObject always sets this to false; it changes only through its
	 * setter.
	 */
	private boolean isSortRuleReverse;

	/**
	 * Filled from the same "isVip" code as isVip: it is true only when that code is 2.
	 */
	private boolean isTeacher;

	// 帖子id
	private int postMasterId;
	// 用户id
	private int userId;
	// 一级相册id
	private int albumParentId;
	// 二级相册id
	private int albumChildId;
	// 帖子主题
	private String postSubject;
	// 帖子内容
	private String content;
	// 是否置顶 0-否 1-置顶
	private boolean postTop;
	// 是否全球 0-否 1-全球
	private boolean postGlobal;

	// 设备类型
    private String deviceType;

	// 全球置顶
	private boolean postGlobalTop;

	/**
	 * Public and written directly by parseJsonObject. It holds 0 when "gradeCode" is missing or
	 * not an int.
	 */
	public int gradeCode;

	public boolean getPostGlobalTop() {
		return postGlobalTop;
	}

	public void setPostGlobalTop(boolean postGlobalTop) {
		this.postGlobalTop = postGlobalTop;
	}

	// 是否收藏
	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	// 只看楼主
	public boolean isOnlyPoster() {
		return isOnlyPoster;
	}

	public void setOnlyPoster(boolean isOnlyPoster) {
		this.isOnlyPoster = isOnlyPoster;
	}

	// 是否倒序
	public boolean isSortRuleReverse() {
		return isSortRuleReverse;
	}

	public void setSortRuleReverse(boolean isSortRuleReverse) {
		this.isSortRuleReverse = isSortRuleReverse;
	}

	// 老师标签
	public boolean isTeacher() {
		return isTeacher;
	}

	public void setTeacher(boolean isTeacher) {
		this.isTeacher = isTeacher;
	}

	// VIP标签
	private boolean isVip;

	/**
	 * Writes the same field as setIsVip; the two setters have the same effect.
	 */
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	// 是否先置顶发布
	private boolean postStar;
	// 话题id
	private int topicId;
	// 是否禁止举报 0-否 1-是
	private boolean isReport;
	// 原帖id
	private int repostSourceId;
	// 是否含外链：0-无 1-有
	private boolean externalLinks;
	// 外链列表
	private List<ImageLinkEntity> postLinkList;
	// 回复贴子数
	private int replyCount;
	// 一级相册名
	private String albumParentName;
	// 二级相册名
	private String albumChildName;
	// 操作时间(发表/转发/回复)
	private String postTime;
	// 贴子创建时间
	private String createTime;
	// 贴子修改时间
	private String modifyTime;
	// 用户昵称
	private String userNickname;
	// 是否消防帖 0-否 1-是
	private boolean isPostFacility;
	// 用户权限名
	private String userPositionName;
	// 用于标记是否需要展开全文
	private boolean hasUnfold;
	// 移动端发帖内容<前台转码>
	private String mobileText;
	// 产品图片
	private String prodImage;
	// 产品id
	private int prodId;
	// 分类id
	private int categoryId;
	// 是否点赞状态 0-否 1-是
	private int isPraise;
	// 点赞数量
	private int praiseCount;

	// 用户分区
	private String userDivision;

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getPostMasterId() {
		return postMasterId;
	}

	public void setPostMasterId(int postMasterId) {
		this.postMasterId = postMasterId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAlbumParentId() {
		return albumParentId;
	}

	public void setAlbumParentId(int albumParentId) {
		this.albumParentId = albumParentId;
	}

	public int getAlbumChildId() {
		return albumChildId;
	}

	public void setAlbumChildId(int albumChildId) {
		this.albumChildId = albumChildId;
	}

	public String getPostSubject() {
		return postSubject;
	}

	public void setPostSubject(String postSubject) {
		this.postSubject = postSubject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isPostTop() {
		return postTop;
	}

	public void setPostTop(boolean postTop) {
		this.postTop = postTop;
	}

	public boolean isPostGlobal() {
		return postGlobal;
	}

	public void setPostGlobal(boolean postGlobal) {
		this.postGlobal = postGlobal;
	}

	public boolean isPostStar() {
		return postStar;
	}

	public void setPostStar(boolean postStar) {
		this.postStar = postStar;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public boolean isReport() {
		return isReport;
	}

	public void setIsReport(boolean isReport) {
		this.isReport = isReport;
	}

	public int getRepostSourceId() {
		return repostSourceId;
	}

	public void setRepostSourceId(int repostSourceId) {
		this.repostSourceId = repostSourceId;
	}

	public boolean isExternalLinks() {
		return externalLinks;
	}

	public void setExternalLinks(boolean externalLinks) {
		this.externalLinks = externalLinks;
	}

	public List<ImageLinkEntity> getPostLinkList() {
		return postLinkList;
	}

	public void setPostLinkList(List<ImageLinkEntity> postLinkList) {
		this.postLinkList = postLinkList;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getAlbumParentName() {
		return albumParentName;
	}

	public void setAlbumParentName(String albumParentName) {
		this.albumParentName = albumParentName;
	}

	public String getAlbumChildName() {
		return albumChildName;
	}

	public void setAlbumChildName(String albumChildName) {
		this.albumChildName = albumChildName;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public void setReport(boolean isReport) {
		this.isReport = isReport;
	}

	public boolean isPostFacility() {
		return isPostFacility;
	}

	public void setPostFacility(boolean isPostFacility) {
		this.isPostFacility = isPostFacility;
	}

	public boolean isHasUnfold() {
		return hasUnfold;
	}

	public void setHasUnfold(boolean hasUnfold) {
		this.hasUnfold = hasUnfold;
	}

	public String getMobileText() {
		return mobileText;
	}

	public void setMobileText(String mobileText) {
		this.mobileText = mobileText;
	}

	public String getProdImage() {
		return prodImage;
	}

	public void setProdImage(String prodImage) {
		this.prodImage = prodImage;
	}

	public int getProdId() {
		return prodId;
	}

	public void setProdId(int prodId) {
		this.prodId = prodId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getUserDivision() {
		return userDivision;
	}

	public void setUserDivision(String userDivision) {
		this.userDivision = userDivision;
	}

	public String getUserPositionName() {
		return userPositionName;
	}

	public void setUserPositionName(String userPositionName) {
		this.userPositionName = userPositionName;
	}

	/**
	 * Returns null, not an empty list, for a null or zero-length array, so callers must
	 * null-check. Elements that getJSONObject cannot read as objects are skipped, so the result
	 * can be shorter than the input. For example, [{...}, 5, {...}] gives a list of two entities.
	 */
	public static List<PostDetailEntity> parseJsonArray(JSONArray array) {
		if (array == null) {
			return null;
		}
		int count = array.length();
		if (count == 0) {
			return null;
		}
		List<PostDetailEntity> objects = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			try {
				PostDetailEntity object = PostDetailEntity.parseJsonObject(array
						.getJSONObject(i));
				if (object != null) {
					objects.add(object);
				}
			} catch (JSONException e) {
				// A bad element skips only itself; the rest of the array is still parsed.
				continue;
			}

		}
		return objects;
	}

    /**
     * Returns null only for null input; otherwise it always returns an entity, even if every key
     * is missing. Each key has its own try block so that one bad or absent value cannot stop the
     * others. The fields left untouched keep their defaults: 0 for ints, false for booleans, null
     * for strings and for the link list.
     */
    public static PostDetailEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PostDetailEntity entity = new PostDetailEntity();

        try {
            // 帖子id
            entity.setPostMasterId(jsonObject.getInt("postMasterId"));
        } catch (JSONException ignored) {

        }
        try {
            // 用户id
            entity.setUserId(jsonObject.getInt("userId"));
        } catch (JSONException ignored) {

        }
        try {
            // 用户分区
            entity.setUserDivision(jsonObject.getString("userDivision"));
        } catch (JSONException ignored) {

        }
        try {
            // 用户权限名
            entity.setUserPositionName(jsonObject
                    .getString("userPositionName"));
        } catch (JSONException ignored) {

        }
        try {
            // 一级相册id
            entity.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException ignored) {

        }
        try {
            // 一级相册名
            entity.setAlbumParentName(jsonObject.getString("albumParentName"));
        } catch (JSONException ignored) {

        }
        try {
            // 二级相册id
            entity.setAlbumChildId(jsonObject.getInt("albumChildId"));
        } catch (JSONException ignored) {

        }
        try {
            // 二级相册名
            entity.setAlbumChildName(jsonObject.getString("albumChildName"));
        } catch (JSONException ignored) {

        }
        try {
            // 帖子主题
            entity.setPostSubject(jsonObject.getString("postSubject"));
        } catch (JSONException ignored) {

        }
        try {
            // 帖子内容
            entity.setContent(jsonObject.getString("content"));
        } catch (JSONException ignored) {

        }
        // One int code drives two flags. A value of 1 sets isVip, 2 sets isTeacher, and any other
        // value clears both. If the key is missing, the first getInt throws before either setter
        // runs, so both flags keep their previous value (false on a new entity). For example,
        // isVip=2 gives isVip false and isTeacher true.
        try {
            // isVip: 1-VIP 2-老师
            entity.setIsVip(jsonObject.getInt("isVip") == 1);
			entity.setTeacher(jsonObject.getInt("isVip") == 2);
        } catch (JSONException ignored) {

        }
        // Only exactly 1 becomes true. A value of 0, 2 or -1 all give false, and a missing key
        // leaves false.
        try {
            // 是否置顶，0-否 1-置顶
            entity.setPostTop(jsonObject.getInt("postTop") == 1);
        } catch (JSONException ignored) {

        }
        try {
            // 是否全球 0-否 1-全球
            entity.setPostGlobal(jsonObject.getInt("postGlobal") == 1);
        } catch (JSONException ignored) {

        }
        try {
            // 是否先置顶发布 0-否 1-是
            entity.setPostStar(jsonObject.getInt("postStar") == 1);
        } catch (JSONException ignored) {

        }
        try {
            // 话题id
            entity.setTopicId(jsonObject.getInt("topicId"));
        } catch (JSONException ignored) {

        }
        // The JSON int is turned into a boolean the same way as postTop: true only for 1.
        try {
            // 是否禁止举报 0-否 1-是
            entity.setIsReport(jsonObject.getInt("isReport") == 1);
        } catch (JSONException ignored) {

        }
        try {
            // 原帖id
            entity.setRepostSourceId(jsonObject.getInt("repostSourceId"));
        } catch (JSONException ignored) {

        }
        // This boolean only mirrors the server flag. postLinkList is parsed on its own below and
        // does not depend on it.
        try {
            // 是否含外链 0-无 1-有
            entity.setExternalLinks(jsonObject.getInt("externalLinks") == 1);
        } catch (JSONException ignored) {

        }
        try {
            // 产品图片
            entity.setProdImage(jsonObject.getString("prodImage"));

        } catch (JSONException ignored) {

        }
        try {
            // 产品id
            entity.setProdId(jsonObject.getInt("prodId"));

        } catch (JSONException ignored) {

        }
        try {
            // 分类id
            entity.setCategoryId(jsonObject.getInt("categoryId"));

        } catch (JSONException ignored) {

        }
        // Parsing of the array's elements is handed to ImageLinkEntity.parseJsonArray, and
        // whatever it returns is stored as is. If "postLinkList" is absent or not an array,
        // getJSONArray throws and the list stays null.
        try {
            JSONArray postLinkListJson = jsonObject
                    .getJSONArray("postLinkList");
            entity.setPostLinkList(ImageLinkEntity
                    .parseJsonArray(postLinkListJson));
        } catch (JSONException ignored) {

        }
        // The time fields are kept as the raw strings from JSON; nothing here parses or checks
        // their format.
        try {
            // 操作时间(发表/转发/回复)
            entity.setPostTime(jsonObject.getString("postTime"));

        } catch (JSONException ignored) {

        }
        try {
            // 贴子创建时间
            entity.setCreateTime(jsonObject.getString("createTime"));

        } catch (JSONException ignored) {

        }
        try {
            // 贴子修改时间
            entity.setModifyTime(jsonObject.getString("modifyTime"));

        } catch (JSONException ignored) {

        }
        try {
            // 回复贴子数
            entity.setReplyCount(jsonObject.getInt("replyCount"));

        } catch (JSONException ignored) {

        }
        try {
            // 用户昵称
            entity.setUserNickname(jsonObject.getString("userNickname"));

        } catch (JSONException ignored) {

        }
        // The JSON key keeps the "is" prefix here, unlike "postTop" or "postGlobal". The value
        // maps to true only for 1.
        try {
            // 是否消防帖 0-否 1-是
            entity.setPostFacility(jsonObject.getInt("isPostFacility") == 1);

        } catch (JSONException ignored) {

        }
        try {
            // 移动端发帖内容<前台转码>
            entity.setMobileText(jsonObject.getString("mobileText"));

        } catch (JSONException ignored) {

        }

		// 是否收藏
		try {
			// Unlike the earlier keys, a missing "isCollection", "isPraise" or "praiseCount"
			// prints a stack trace. The field then stays 0.
			entity.setIsCollection(jsonObject.getInt("isCollection"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 用于标记是否点赞
		try {
			// Stored as the raw int code, so StateInfo receives 0/1 rather than a boolean.
			entity.setIsPraise(jsonObject.getInt("isPraise"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 用于标记点赞的数量
		try {
			entity.setPraiseCount(jsonObject.getInt("praiseCount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 是否只看楼主
		entity.setOnlyPoster(false);

		// 是否倒序
		entity.setSortRuleReverse(false);

		// deviceType is optional; without the key it stays null.
		try {
			entity.setDeviceType(jsonObject.getString("deviceType"));
		} catch (JSONException e) {
		}

		// The catch sets false, which is the same value a new entity already holds. A missing key
		// and a value of 0 therefore look alike.
		try {
			entity.setPostGlobalTop(jsonObject.getInt("postGlobalTop") == 1);
		} catch (JSONException e) {
			entity.setPostGlobalTop(false);
		}

			// Falls back to 0 when "gradeCode" is missing or not an int, so 0 cannot be told apart
			// from an absent grade.
			try {
				entity.gradeCode = jsonObject.getInt("gradeCode");
			} catch (JSONException e) {
				entity.gradeCode = 0;
			}
        return entity;
    }

	/**
	 * super.clone copies every field by value. The Strings and the primitives need nothing more,
	 * but the list would be shared, so it is replaced below.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		PostDetailEntity entity=(PostDetailEntity) super.clone();
		if (this.postLinkList != null) {
			// ArrayList.clone makes a shallow copy: adding to or removing from the clone's list
			// leaves the original's list unchanged, but both lists hold the same ImageLinkEntity
			// objects. The cast requires the stored list to be an ArrayList at runtime. cloneList
			// gives element-level copies instead.
			entity.setPostLinkList((List<ImageLinkEntity>) ((ArrayList<ImageLinkEntity>)this.postLinkList).clone());
		}
		return entity;
	}
	
	/**
	 * Returns null for null input and an empty list for an empty one. Each element is copied
	 * through its own clone. An element whose clone throws CloneNotSupportedException is logged
	 * and left out, so the result can be shorter than the input.
	 */
	public static List<ImageLinkEntity> cloneList(List<ImageLinkEntity> list){
		if (list == null) {
			return null;
		}
		// Pre-sized to the source length, since at most that many elements are added.
		List<ImageLinkEntity> newList=new ArrayList<>(list.size());
		for (ImageLinkEntity imageLinkEntity : list) {
			try {
				newList.add((ImageLinkEntity)imageLinkEntity.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return newList;
	}
	
	/**
	 * UserInfo is a non-static inner class, so the new instance is bound to this entity. It
	 * receives copies of the values as they are now. Later setters on the entity are not reflected
	 * in it.
	 */
	public UserInfo convertUserInfo(){
		UserInfo userInfo=new UserInfo();
		userInfo.setPostMasterId(postMasterId);
		userInfo.setUserId(userId);
		userInfo.setUserDivision(userDivision);
		userInfo.setUserNickname(userNickname);
		userInfo.setUserPositionName(userPositionName);
		userInfo.setProdImage(prodImage);
		userInfo.setProdId(prodId);
		userInfo.setCategoryId(categoryId);
		return userInfo;
	}
	
	/**
	 * The holder receives this entity's own list reference, not a copy. Changes made through
	 * either object show up in both.
	 */
	public ImgInfo convertImgInfo(){
		ImgInfo imgInfo=new ImgInfo();
		imgInfo.setPostMasterId(postMasterId);
		imgInfo.setPostLinkList(postLinkList);
		return imgInfo;
	}
	
	/**
	 * hasUnfold is never set by parseJsonObject, so the holder carries false unless setHasUnfold
	 * was called before this method.
	 */
	public ContentInfo convertContentInfo(){
		ContentInfo contentInfo=new ContentInfo();
		contentInfo.setPostMasterId(postMasterId);
		contentInfo.setContent(content);
		contentInfo.setPostSubject(postSubject);
		contentInfo.setPostGlobal(postGlobal);
		contentInfo.setHasUnfold(hasUnfold);
		contentInfo.setPostStar(postStar);
		return contentInfo;
	}
	
	/**
	 * 状态信息
	 */
	public StateInfo convertStateInfo(){
		// Takes a snapshot of the counters and album fields. A later change to praiseCount or
		// replyCount on the entity needs a new call to reach the holder.
		StateInfo stateInfo=new StateInfo();
		stateInfo.setPostMasterId(postMasterId);
		stateInfo.setIsPraise(isPraise);
		stateInfo.setPraiseCount(praiseCount);
		stateInfo.setCreateTime(createTime);
		stateInfo.setModifyTime(modifyTime);
		stateInfo.setAlbumParentName(albumParentName);
		stateInfo.setAlbumParentId(albumParentId);
		stateInfo.setAlbumChildId(albumChildId);
		stateInfo.setAlbumChildName(albumChildName);
		stateInfo.setReplyCount(replyCount);
		return stateInfo;
	}
		
	/**
	 * 用户信息
	 *
	 */
	public class UserInfo{
		// 帖子id
		private int postMasterId;
		// 用户id
		private int userId;
		// 用户分区
		private String userDivision;
		// 用户昵称
		private String userNickname;
		// 用户权限名
		private String userPositionName;
		// 产品图片
		private String prodImage;
		// 产品id
		private int prodId;
		// 分类id
		private int categoryId;
		/**
		 * Each getter here returns the value copied in by convertUserInfo; nothing links it back
		 * to the entity.
		 */
		public int getPostMasterId() {
			return postMasterId;
		}
		public void setPostMasterId(int postMasterId) {
			this.postMasterId = postMasterId;
		}
		public int getUserId() {
			return userId;
		}
		public void setUserId(int userId) {
			this.userId = userId;
		}
		public String getUserDivision() {
			return userDivision;
		}
		public void setUserDivision(String userDivision) {
			this.userDivision = userDivision;
		}
		public String getUserPositionName() {
			return userPositionName;
		}
		public void setUserPositionName(String userPositionName) {
			this.userPositionName = userPositionName;
		}
		public String getUserNickname() {
			return userNickname;
		}
		public void setUserNickname(String userNickname) {
			this.userNickname = userNickname;
		}
		public String getProdImage() {
			return prodImage;
		}
		public void setProdImage(String prodImage) {
			this.prodImage = prodImage;
		}
		/**
		 * prodId and categoryId are 0 when the post JSON lacked those keys, so 0 cannot be told
		 * apart from an absent value.
		 */
		public int getProdId() {
			return prodId;
		}
		public void setProdId(int prodId) {
			this.prodId = prodId;
		}
		public int getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(int categoryId) {
			this.categoryId = categoryId;
		}
	}
	
	/**
	 * 图片内容
	 *
	 */
	public class ImgInfo{
		// 帖子id
		private int postMasterId;
		// 图片链接列表
		private List<ImageLinkEntity> postLinkList;
		
		/**
		 * Holds the post id with the link list so that both travel together for the image piece.
		 */
		public int getPostMasterId() {
			return postMasterId;
		}
		public void setPostMasterId(int postMasterId) {
			this.postMasterId = postMasterId;
		}
		/**
		 * This is the same list object the entity holds, so editing it also changes the entity's
		 * postLinkList. It is null when the JSON had no usable "postLinkList".
		 */
		public List<ImageLinkEntity> getPostLinkList() {
			return postLinkList;
		}
		public void setPostLinkList(List<ImageLinkEntity> postLinkList) {
			this.postLinkList = postLinkList;
		}
	}
	
	/**
	 * 文字内容
	 *
	 */
	public class ContentInfo{
		// 帖子id
		private int postMasterId;
		// 帖子内容
		private String content;
		// 帖子主题
		private String postSubject;
		// 用于标记是否需要展开全文
		private boolean hasUnfold;
		// 是否先置顶发布 0-否 1-是
		private boolean postStar;
		// 是否全球 0-否 1-全球
		private boolean postGlobal;
		
		public int getPostMasterId() {
			return postMasterId;
		}
		public void setPostMasterId(int postMasterId) {
			this.postMasterId = postMasterId;
		}
		/**
		 * Carries the raw "content" string. The entity's mobileText is not passed into this
		 * holder.
		 */
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getPostSubject() {
			return postSubject;
		}
		public void setPostSubject(String postSubject) {
			this.postSubject = postSubject;
		}
		public boolean isHasUnfold() {
			return hasUnfold;
		}
		public void setHasUnfold(boolean hasUnfold) {
			this.hasUnfold = hasUnfold;
		}
		/**
		 * Only true when the "postStar" key was exactly 1.
		 */
		public boolean isPostStar() {
			return postStar;
		}
		public void setPostStar(boolean postStar) {
			this.postStar = postStar;
		}
		public boolean isPostGlobal() {
			return postGlobal;
		}
		public void setPostGlobal(boolean postGlobal) {
			this.postGlobal = postGlobal;
		}
	}
	
	/**
	 * 状态信息
	 */
	public class StateInfo{
		
		// 帖子id
		private int postMasterId;
		// 回复贴子数
		private int replyCount;
		// 一级相册名
		private String albumParentName;
		// 一级相册id
		private int albumParentId;
		// 二级相册id
		private int albumChildId;
		// 二级相册名
		private String albumChildName;
		// 贴子创建时间
		private String createTime;
		// 贴子修改时间
		private String modifyTime;
		// 是否点赞状态 0-否 1-是
		private int isPraise;
		// 点赞数量
		private int praiseCount;
		
		/**
		 * Every field starts at its default until convertStateInfo fills it, because the holder
		 * has no constructor that takes values.
		 */
		public int getPostMasterId() {
			return postMasterId;
		}
		public void setPostMasterId(int postMasterId) {
			this.postMasterId = postMasterId;
		}
		/**
		 * Kept as the int code copied from the entity (0 on a missing key), not converted to a
		 * boolean.
		 */
		public int getIsPraise() {
			return isPraise;
		}
		public void setIsPraise(int isPraise) {
			this.isPraise = isPraise;
		}
		/**
		 * A copy taken when convertStateInfo ran; changing it here does not update the entity.
		 */
		public int getPraiseCount() {
			return praiseCount;
		}
		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getModifyTime() {
			return modifyTime;
		}
		public void setModifyTime(String modifyTime) {
			this.modifyTime = modifyTime;
		}
		/**
		 * Album names come straight from the JSON strings and are null when their keys were
		 * missing, even if the matching ids are set.
		 */
		public String getAlbumParentName() {
			return albumParentName;
		}
		public void setAlbumParentName(String albumParentName) {
			this.albumParentName = albumParentName;
		}
		public int getAlbumParentId() {
			return albumParentId;
		}
		public void setAlbumParentId(int albumParentId) {
			this.albumParentId = albumParentId;
		}
		public int getAlbumChildId() {
			return albumChildId;
		}
		public void setAlbumChildId(int albumChildId) {
			this.albumChildId = albumChildId;
		}
		public String getAlbumChildName() {
			return albumChildName;
		}
		public void setAlbumChildName(String albumChildName) {
			this.albumChildName = albumChildName;
		}
		/**
		 * Reply count as parsed from "replyCount", 0 when the key was absent.
		 */
		public int getReplyCount() {
			return replyCount;
		}
		public void setReplyCount(int replyCount) {
			this.replyCount = replyCount;
		}
	}
}
