/*
 * Drives a forum post detail screen: it pages the post's reply floors from the server into a list
 * shared with a list adapter, loads the post header, and sends collect, like, reply, delete and
 * picture-upload requests, reporting results back to the fragment. Paging state (pageNo, pageCount
 * and the two filter flags) is read and written by getPostFloor, its response callback, the
 * pull-to-refresh listener, refreshFragment and sendFloor's success path. getPostDetail must
 * succeed before sendFloor does anything, because the reply needs album ids from detailEntity.
 * onDestroy sets isDestroyed and drops the fragment and activity, and most callbacks check that
 * flag first so late responses are ignored.
 */
package com.zenvetia.bbs.post;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ListView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaStringCallBack;
import com.zenvetia.core.net.security.Md5Signature;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 评论内容页SectionPostDetailFragment的Presenter.
 * 
 *
 */
public class SectionPostDetailPresenter {
	
	public final static String TAG = "SectionPostDetailPresenter";
	private SectionPostDetailFragment fragment;
	private Activity act;
	private SectionPostDetailAdapter adapter;
	
	/**
	 * Page size sent with every floor request.
	 */
	private int pageSize = 10;
	/**
	 * Last page number loaded or being loaded; 0 means nothing loaded yet, and the public
	 * getPostFloor increments it before each request.
	 */
	private int pageNo = 0;
	/**
	 * Post id last passed to getPostFloor; the refresh listener and sendFloor reuse it.
	 */
	private int postMasterId;
	private boolean isOnlyPoster = false;
	private boolean isSortRuleReverse = false;
	/**
	 * Set only by onDestroy; checked at the start of most requests and callbacks so work stops
	 * after teardown.
	 */
	private boolean isDestroyed;
	/**
	 * Total pages as last reported by the server; stays 0 until the first response arrives.
	 */
	private int pageCount;
	
	
	/**
	 * Post header from getPostDetail; sendFloor reads album ids from it and does nothing while it
	 * is null.
	 */
	private PostDetailEntity detailEntity;
	/**
	 * Floors of all loaded pages; this list object is handed to the adapter, cleared on refresh or
	 * filter change and appended to in handleList.
	 */
	private List<PostFloorEntity> entityList = new ArrayList<PostFloorEntity>();
	public SectionPostDetailPresenter(SectionPostDetailFragment fragment){
		this.fragment = fragment;
		// The fragment's context is cast to Activity for runOnUiThread and the adapter.
		act = (Activity) fragment.getContext();
	}

	/**
	 * Loads the next page for the given post and filters. Example: after page 1 of 3, pageNo is 1
	 * so page 2 is requested; once pageNo is 3 with pageCount 3, the refresh indicator is hidden
	 * and no request is made.
	 */
	public void getPostFloor(int masterId,boolean isOnlyPoster,boolean isSortRuleReverse) {
		if(isDestroyed) return;
		if(masterId != postMasterId){
			postMasterId = masterId;
		}
		// Changing only-poster or reverse order invalidates loaded pages, so the list is emptied
		// and paging restarts at page 1.
		if(this.isOnlyPoster != isOnlyPoster || this.isSortRuleReverse != isSortRuleReverse ){
			//如果筛选项选项有变动,pageNo应该清零
			this.isOnlyPoster = isOnlyPoster;
			this.isSortRuleReverse = isSortRuleReverse;
			entityList.clear();
			pageNo = 0;
		}
		
		// The pageNo != 0 test lets the very first request go out even though pageCount is still
		// 0.
		if(pageNo != 0 && pageNo >= pageCount){
			fragment.hideRefreshLayout();
			return;
		}
		// Pre-increment advances the field before it is passed on; on failure the error callback
		// decrements it so the same page is asked for next time.
		getPostFloor(masterId, ++pageNo);
	}
	
	
	/**
	 * Posts one page request with the filter flags encoded as 1 or 0 and the app version code.
	 */
	private void getPostFloor(int masterId,int pageNo) {
		if(isDestroyed) return;
		Context context = fragment.getContext();
		ZenvetiaPostFormBuilder zenvetiaPostFormBuilder = com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_RETRIEVE_POST_SLAVE_BY_MASTERID);
		zenvetiaPostFormBuilder.putParams("postMasterId", masterId);
		zenvetiaPostFormBuilder.putParams("userId", AccountUtils.getIntUserId(fragment.getContext()));
		zenvetiaPostFormBuilder.putParams("onlyPoster", isOnlyPoster ? 1 : 0);
		zenvetiaPostFormBuilder.putParams("sortRule", isSortRuleReverse ? 1 : 0);
		zenvetiaPostFormBuilder.putParams("pageSize", pageSize);
		zenvetiaPostFormBuilder.putParams("pageNo", pageNo);
		PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int versionCodeInt = packageInfo.versionCode;
            zenvetiaPostFormBuilder.putParams("appVersion", versionCodeInt);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, version 1 is sent instead.
            zenvetiaPostFormBuilder.putParams("appVersion", 1);
        }
		// Tagged with this presenter so onDestroy can cancel it.
		zenvetiaPostFormBuilder.tag(this)
		.build()
		.execute(new JSONObjectCallback() {
			@Override
			public void onError(Call call, Exception e,int id) {
				if(isDestroyed) return;
				fragment.dismissLoading();
				fragment.hideRefreshLayout();
				// Undoes the increment made before the request, so the next pull-up asks for the
				// same page.
				SectionPostDetailPresenter.this.pageNo--;
			}

			@Override
			public void onResponse(JSONObject response,int id) {
				if(isDestroyed) return;
				fragment.dismissLoading();
				fragment.hideRefreshLayout();
				if (response == null) {
					return;
				}
				try {
					// A missing pageCount or pageIndex key is only logged and the previous value
					// is kept.
					pageCount = response.getInt("pageCount");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// The server's pageIndex overrides the locally incremented page number.
					SectionPostDetailPresenter.this.pageNo = response.getInt("pageIndex");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Here pageNo is the method parameter, which shadows the field, so the requested
				// page is compared with pageCount; requesting page 3 of 3 shows the end footer.
				if(pageNo >= pageCount){
					//最后一页
					fragment.showFooterEnd();
				}else{
					fragment.showFooterLoading();
				}
				try {
					// Parsed floors go to handleList; if resultList is missing, handleList and
					// therefore onReplyLoaded are skipped for this response.
					JSONArray resultList = response.getJSONArray("resultList");
					handleList(PostFloorEntity.parseJsonArray(resultList));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 追加楼层列表并刷新adapter,在UI线程执行
	 * @param list
	 */
	private void handleList(final List<PostFloorEntity> list){
		if(isDestroyed) return;
		// Runs the append on the UI thread, where list adapter changes must happen.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because destruction can happen between posting and running.
				if(isDestroyed) return;
				if(list != null){
					entityList.addAll(list);
				}
				// The first page creates the adapter with entityList and installs it on the
				// fragment; later pages only notify it. If getAdapter created it earlier, the
				// notify branch is taken and setAdapter is not called here.
				if(adapter == null){
					//第一次初始化List，设置adapter
					adapter = new SectionPostDetailAdapter(act);
					adapter.setHandleClick(fragment);
					adapter.setEntityList(entityList);
					fragment.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Tells the fragment whether this page brought no floors, counting a null parse
				// result as none.
				fragment.onReplyLoaded(list == null || list.size() == 0);
			}
		});
	}
	
	/**
	 * Creates the adapter lazily with the same setup as handleList, but does not install it on the
	 * fragment.
	 */
	public SectionPostDetailAdapter getAdapter() {
		if(adapter == null){
			adapter = new SectionPostDetailAdapter(act);
			adapter.setHandleClick(fragment);
			adapter.setEntityList(entityList);
		}
		return adapter;
	}
	
	
	/**
	 * Sends a collect (isCollection 1) or uncollect request; on success the fragment receives the
	 * new state, e.g. 1 after collecting.
	 */
	public void collectionPostFunction(int postMasterId,int userId,final int isCollection) {
		if(isDestroyed) return;
		ZenvetiaOkHttp.post()
        .url(NetConstant.NET_BBS_COLLECTION_MASTER_POST)
        .putParams("postMasterId", postMasterId)
        .putParams("userId", userId)
        .putParams("isCollection", isCollection)
        .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
        .putParams("appVersion", Utils.getAppVersionName(fragment.getContext()))
        .build().execute(new ZenvetiaStringCallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				if(isDestroyed) return;
				// On error the fragment receives the unchanged state: 0 when collecting failed, 1
				// when uncollecting failed.
				if(isCollection == 1){
					fragment.collectionError(0);
				}else{
					fragment.collectionError(1);
				}
			}
			@Override
			public void onResponse(String response, int id){
				if(isDestroyed) return;
				if(isCollection == 1){
					fragment.collectionSesson(1);
				}else{
					fragment.collectionSesson(0);
				}
			}
		});
		
	}
	
	/***
       * 
       * 点赞主贴接口
       * 
       * @param postMasterId
       * @param isPraise
       * @param userId
       */
       public void masterThumbUpFunction(int postMasterId, int isPraise, int userId) {
           // Likes or unlikes the post; any non-empty response string is shown as a toast, and
           // errors are ignored.
           if(isDestroyed) return;
           ZenvetiaOkHttp.post()
                  .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                  .putParams("postMasterId", postMasterId)
                  .putParams("userId", userId)
                  .putParams("isPraise", isPraise)
                  .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
                  .putParams("appVersion", Utils.getAppVersionName(fragment.getContext()))
                  .build().execute(new ZenvetiaRsDespCallback() {
  
                       @Override
                       public void onResponse(String response, int id) {
                        if(isDestroyed) return;
                           if (response != null && response.length() >= 1) {
                              ToastUtil.showShort(response);
                           }
                       }
                      
                      @Override
                      public void onError(Call call, Exception e, int id){
                          
                      }
                  });
       }
	

	
    /**
     * Same as the post-level like but keyed by floor id; on error the fragment is told and loading
     * is dismissed.
     */
    public void slaveThumbUpFunction(int postSlaveId, int isPraise, int userId) {
        if(isDestroyed) return;
        ZenvetiaOkHttp.post()
               .url(NetConstant.NET_BBS_PRAISE_BY_SLAVE_ID)
               .putParams("postSlaveId", postSlaveId)
               .putParams("userId", userId)
               .putParams("isPraise", isPraise)
               .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
               .putParams("appVersion", Utils.getAppVersionName(fragment.getContext()))
               .build().execute(new ZenvetiaRsDespCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Checks fragment instead of isDestroyed; onDestroy nulls the fragment, so
                        // nothing reaches it after teardown.
                        if(fragment!=null){
                            fragment.onError();
                            fragment.dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(isDestroyed) return;
                        if (response != null && response.length() >= 1) {
                            ToastUtil.showShort(response);
                        }
                    }
               });
    }
    
    /**
     * 下拉刷新整页,上拉加载更多楼层
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down reloads page 1 and the post header.
			refreshFragment();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up requests the next page with the current post and filters.
			getPostFloor(postMasterId,isOnlyPoster,isSortRuleReverse);
		}
	};
	public PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListner(){
		return refreshListener;
	}

	/**
	 * Clears loaded floors and resets pageNo to 0, so getPostFloor requests page 1 again; the
	 * header is reloaded as well.
	 */
	public void refreshFragment(){
		entityList.clear();
		adapter.notifyDataSetChanged();
		pageNo = 0;
		getPostFloor(postMasterId,isOnlyPoster,isSortRuleReverse);
		//刷新详情页
		getPostDetail(postMasterId);
	}
    
    
	/**
	 * Fetches the post header. The path is the student or staff community path, chosen by
	 * MaterialConst.isFromThousandFace; the domain is prefixed only when that flag is set,
	 * otherwise the URL is the path alone.
	 */
	public void getPostDetail(int postMasterId) {
		if(isDestroyed) return;
		Context context = fragment.getContext();
		//刷新DetailBean
	   
		String domain = "";

		//根据是否是千人外教,选择URI路径
		String api = MaterialConst.isFromThousandFace? NetEnv.getStudentCommunityPath() : NetEnv.getStaffCommunityPath();
		
		if(MaterialConst.isFromThousandFace){
			domain = NetEnv.getStudentComunityDomain();
		}
		
		ZenvetiaOkHttp.post()
	    .tag(this)
	    .url(domain+api+"post/retrievePostMasterById")
	    .putParams("postMasterId",postMasterId)
	    .putParams("userId", AccountUtils.getUserId(context))
	    .putParams("versionCode",AppInstance.VERSION_CODE)
	    .putParams("osVersion", "android-" + Build.VERSION.SDK_INT) 
	    .putParams("appVersion", Utils.getAppVersionName(context))
	    .build()
	    .execute(new JSONObjectCallback(){
			@Override
			public void onError(Call call, Exception e, int id) {
				if(fragment!=null){
					fragment.onError();
					fragment.dismissLoading();
				}
			}
			
			@Override
			public void onResponse(JSONObject data, int id) {
				if(isDestroyed) return;
				fragment.dismissLoading();
				if(data == null)return;//数据有问题，不是JSONObject
				// Stored so sendFloor can read the album ids, then shown.
				detailEntity = PostDetailEntity.parseJsonObject(data);
				fragment.setPostDetail(detailEntity);
			}
		});
		
	}

	
	/**
	 * 发楼层
	 * @param postContent
	 * @param list
	 */
	public void sendFloor(String postContent,List<ImageLinkEntity> list) {
		if(isDestroyed) return;
		// Without the header no album ids are known, so the reply is silently dropped.
		if(detailEntity == null){
			 return;
		}
		Context context = fragment.getContext();
		ZenvetiaPostFormBuilder zenvetiaPostFormBuilder = com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_SEND_SLAVE_BY_USERID);
		zenvetiaPostFormBuilder.putParams("postMasterId", postMasterId);
        zenvetiaPostFormBuilder.putParams("userId", AccountUtils.getUserId(context));
        zenvetiaPostFormBuilder.putParams("albumParentId", detailEntity.getAlbumParentId());
        zenvetiaPostFormBuilder.putParams("albumChildId", detailEntity.getAlbumChildId());
        zenvetiaPostFormBuilder.putParams("postSubject", "");
        zenvetiaPostFormBuilder.putParams("content",postContent);
        // With images, externalLinks is 1 and postLinks carries the links as a JSON array;
        // otherwise externalLinks is 0 and no links are sent.
        if(list != null && list.size() > 0){
        	zenvetiaPostFormBuilder.putParams("externalLinks", 1);
        	zenvetiaPostFormBuilder.putParams("postLinks", ImageLinkEntity.parseList2JsonArray(list));
        }else{
        	zenvetiaPostFormBuilder.putParams("externalLinks", 0);
        }
        zenvetiaPostFormBuilder.tag(this);
        zenvetiaPostFormBuilder.putParams("osVersion", "android-" + Build.VERSION.SDK_INT);
        zenvetiaPostFormBuilder.putParams("appVersion", Utils.getAppVersionName(context));
        // Device type is manufacturer and model joined by a space.
        zenvetiaPostFormBuilder.putParams("deviceType", Build.MANUFACTURER + " " +Build.MODEL);
        zenvetiaPostFormBuilder.build().execute(new JSONObjectCallback(){

			@Override
			public void onError(Call call, Exception e, int id) {
				if(isDestroyed) return;
				if(fragment != null){
					fragment.onSendFailed();
				}
			}

			@Override
			public void onResponse(JSONObject response, int id) {
				if(isDestroyed) return;
				//成功后刷新列表
				fragment.onSendSucces();
				// This is the field; when more than one page is loaded the list is left as is, and
				// with at most one page it is cleared and page 1 is reloaded so the new floor
				// appears.
				if(pageNo>1){
					//已加载多页时不刷新列表
					return;
				}
				pageNo = 0;
				entityList.clear();
				adapter.notifyDataSetChanged();
				getPostFloor(postMasterId,isOnlyPoster,isSortRuleReverse);
			}
			
			@Override
			public void onRsDespReturn(String rsDesp) {
				if(isDestroyed) return;
				L.d(TAG, "onRsDespReturn: " + rsDesp);
				if(rsDesp != null && rsDesp.length() > 0){
					ToastUtil.showShort(rsDesp);
				}
			}
		});
	}

	  /**
     * 
     * 删除楼层
     * 
     * @param entity
     */
    public void deleteFloor(final PostFloorEntity entity) {
        if(entity == null){
        	return;
        }
        if(isDestroyed) return;
        
        Context context = fragment.getContext();
        ZenvetiaOkHttp.post()
               .tag(this)
               .url(NetConstant.NET_BBS_DELETE_POSTSLAVE_BY_USERID)
               .putParams("postMasterId", entity.getPostMasterId())
               .putParams("postSlaveId", entity.getPostSlaveId())
               .putParams("userId", AccountUtils.getUserId(context))
               .build().execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                    	if(isDestroyed) return;
                        // Success hands the adapter, list and deleted floor to the fragment to
                        // update the view; nothing happens before an adapter exists, and errors
                        // are ignored.
                        if (adapter != null) {
                            //成功后刷新楼层列表
                        	fragment.refreshAdapter(adapter, entityList, entity);
                        }
                    }
               });
    }
    
    /**
     * 
     * 删除帖子
     * 
     * @param postMasterId
     */
    public void deletePost(int postMasterId) {
        if(isDestroyed) return;
        
        Context context = fragment.getContext();
        // Errors are ignored; success tells the fragment the post is gone.
        ZenvetiaOkHttp.post()
               .tag(this)
               .url(NetConstant.NET_BBS_DELETE_POST_BY_USERID)
               .putParams("userId", AccountUtils.getUserId(context))
               .putParams("postMasterId", postMasterId).build().execute(new JSONObjectCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                    	if(isDestroyed) return;
                        //删除成功后通知页面
                    	fragment.onDeletePostSuccess();
                    }
               });
    }
    
	/**
	 * 发表帖子-->将PhotoInfo进行复制
	 * @param sourceList
	 * @return
	 */
	private List<PhotoInfo> copyPhotoList(List<PhotoInfo> sourceList){
		// Null in gives null out; each PhotoInfo becomes a new object carrying height, width, id
		// and path, so the upload works on its own list.
		if(sourceList == null){
			return null;
		}
		List<PhotoInfo> list = new ArrayList<PhotoInfo>();
		for(PhotoInfo photo : sourceList){
			PhotoInfo newPhoto = new PhotoInfo();
			newPhoto.setHeight(photo.getHeight());
			newPhoto.setWidth(photo.getWidth());
			newPhoto.setPhotoId(photo.getPhotoId());
			newPhoto.setPhotoPath(photo.getPhotoPath());
			list.add(newPhoto);
			
		}
		return list;
	}

	/**
	 * Uploads each picture, then sends the reply with all returned links once every upload has
	 * answered successfully; a null or empty list does nothing.
	 */
	public void uploadPictures(final List<PhotoInfo> originalList,final String contents) {
		if(isDestroyed) return;
		if(originalList == null || originalList.size() == 0){
			return;
		}
		final List<PhotoInfo> finalUploadList = copyPhotoList(originalList);
		final int size = finalUploadList.size();
		final List<ImageLinkEntity> linkList = new ArrayList<ImageLinkEntity>();
		// One-element array so the anonymous callbacks can increment a shared success count.
		final int[] index = {0};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread: each picture is compressed to an RGB_565 bitmap and its
				// bytes uploaded; the loop only starts requests and does not wait for them.
				for (int i = 0; i < size; i++) {
					String picPath = finalUploadList.get(i).getPhotoPath();
					Bitmap bitmap = ImageCompressUtil.compressBitmapToRGB_565(picPath);
					byte[] bytes = ImageCompressUtil.Bitmap2Bytes(bitmap);
					String finalSignture = "";
					try {
						// A thrown signature error is swallowed and the request still goes out
						// with the initial token value.
						finalSignture = Md5Signature.genSignature("staffSystem");
					} catch (Exception e) {
					}
					File file = new File(picPath);
					com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp.postImage()
						.unSafe()
						.url(NetEnv.upLoadPicDomain() + "base/uploadPic.action")
						.addFile("file", file.getName(), bytes,file, picPath.endsWith(".gif"))
						.addParams("channelCode", "staffSystem")
						.addParams("token", finalSignture)
						.addParams("ip", NetUtil.getIPAddress(act))
						.build()
						.connTimeOut(5 * 60 * 1000)
						.readTimeOut(5 * 60 * 1000)
						.writeTimeOut(5 * 60 * 1000)
						.execute(new JSONObjectCallback() {
							@Override
							public void onError(Call call, Exception e,int id) {
								if(isDestroyed) return;
								fragment.onUploadPictureFailed();
							}
							@Override
							public void onResponse(JSONObject response,int id) {
								if(isDestroyed) return;
								ImageLinkEntity entity = ImageLinkEntity.parseJsonObject(response);
								// Links are added in the order responses arrive, which can differ
								// from the selection order.
								linkList.add(entity);
								index[0]++;
								// Only successes count, so if any upload fails the count never
								// reaches size and the reply is not sent. Example: with 3
								// pictures, the third success makes the count 3 and sendFloor
								// runs.
								if(index[0] == size){
									//最后的图片也解析完,发表楼层
									sendFloor(contents, linkList);
								}
								if (entity.getLinkUrl().endsWith(".gif")) {
									StaffPlatformStatistic.recordAction(act,"comment_on_uploading_gif","reviewpage");
								}
							}
						});
				}
			}
		};
		
		new Thread(runnable).start();
		
	}
	
	/**
	 * Drops fragment and activity, sets isDestroyed and cancels requests tagged with this
	 * presenter; untagged requests still finish, but their callbacks check the flag or the nulled
	 * fragment, or do nothing.
	 */
	public void onDestroy(){
		fragment = null;
		act = null;
		isDestroyed = true;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
	}


}
