/*
 * Downloads a course file described by a DownloadIndexEntity and exposes start and pause entry
 * points through the CourseDownloadService route. startDownloadService and
 * startDownloadServiceWithStop send an intent to this service only while the app is in the
 * foreground; onHandleIntent then either raises the stop flag keyed by file name or loads the
 * stored record by file path, marks it status 1, fixes a ".zenvetia" target path and hands the
 * transfer to a three-thread pool. The callback writes from the saved endPos, saves status 3, 4, 2
 * or 5 and sends a status broadcast carrying the bundleId when writing starts, ends, stops or
 * fails on I/O.
 */
package com.zenvetia.course.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.core.net.GenseeNetUtils;
import com.zenvetia.core.net.NetCall;
import com.zenvetia.core.net.NetManager;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.router.course.CourseDownloadService;
import com.zenvetia.router.course.DownloadIndexEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * 文件下载服务类
 */
@Route(path = "/course/downloadservice")
public class DownloadService extends IntentService implements CourseDownloadService{
	
	/**
	 * Sent after every written chunk with no extras; status changes use INTENT_STATUS_CHANGE with
	 * a bundleId instead.
	 */
	public static final String INTENT_PROGRESS_CHANGE = "com.zenvetia.app.service.downloadservice.intent_progress_change";
	public static final String INTENT_STATUS_CHANGE = "com.zenvetia.app.service.downloadservice.intent_status_change";
	
	
	//用于中断下载任务
	private static HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	
	/**
	 * Supplies the worker thread name that IntentService needs; the no-argument constructor below
	 * passes "DownloadService".
	 */
	public DownloadService(String name) {
		super(name);
	}
	public DownloadService() {
		this("DownloadService");
	}

	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// shutdown refuses new tasks but does not interrupt transfers already queued or running.
		downPool.shutdown();
		super.onDestroy();
	}
	String TAG="duoduo";
	int index = 0;
	//下载器执行IO所需属性
	int bytesum = 0;
	int byteread = 0;
	/**
	 * 当前是否正在下载
	 */
	private boolean isStarted = false;
	
	//下载队列Executor
	private ExecutorService downPool = Executors.newFixedThreadPool(3);
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// The entity from the intent acts only as a key; the record read by file path below is the
		// one that is updated.
		DownloadIndexEntity entity = (DownloadIndexEntity) intent.getSerializableExtra("DownloadIndexEntity");
		if(entity == null){
			return;
		}
		if(entity.getStatus()!=null){
			if(entity.getStatus() == 4){	//已经下载完成
				return;
			}
		}
		// A stop request only raises the flag keyed by file name, which the running loop checks
		// between chunks; the loop then stores status 2.
		boolean stop = intent.getBooleanExtra("stop", false);
		if(stop){
			setStopDown(entity.getFileName(), stop);
			entity.setStatus(2);
			return;
		}
		// Records are looked up only by file path; a null result ends the request without any
		// broadcast.
		DownloadIndexEntity temp = util.getEntity(entity.getFilePath());
		if(temp == null){
			return;
		}
		// Status 1 is saved before queuing, so the record shows as waiting even when all three
		// pool threads are busy.
		temp.setStatus(1);
		temp.setHasOpen(false);
		if(temp.getAddTime() == null){
			temp.setAddTime(System.currentTimeMillis());
		}
		// The target path is fixed only once; a resumed download keeps writing into the same file
		// beyond endPos.
		if(temp.getDir() == null || temp.getDir().length() <1){
			String fileDir = createFileDir(temp);
			if(fileDir == null){
				return;
			}
			temp.setDir(fileDir);
		}
		util.updateEntity(temp);
		
		// Clearing the flag before submitting keeps a stale stop from ending this run at its first
		// chunk.
		setStopDown(temp.getFileName(),false);
		doDownload(temp);
	}
	
	/**
	 * 下载
	 *
	 * @param entity
	 */
	private void doDownload(final DownloadIndexEntity entity) {
		// Running on the pool lets onHandleIntent return at once while up to three downloads
		// proceed together.
		downPool.submit(new Runnable() {
			
			@Override
			public void run() {
				// A null endPos is turned into 0; otherwise the saved endPos is the start
				// position, e.g. 20480 resumes from that byte.
				NetManager.getInstance().doDownload(entity.getFilePath(), entity.getEndPos()!=null&&entity.getEndPos()!=0?entity.getEndPos():0, new NetCall.NetCallBack<ResponseBody>() {
					@Override
					public void onCallBack(ResponseBody response) {
						try {
							entity.setStatus(3);
							// Size is filled from the response only while still 0, so a resumed
							// run keeps the size from the first one.
							if(entity.getSize() == 0){
								entity.setSize(response.contentLength());
							}
							util.updateEntity(entity);
							// Receivers learn that writing has begun for this bundle before the
							// first byte arrives.
							sendStatusChanged(entity.getBundleId());
							try {
								RandomAccessFile file = new RandomAccessFile(
										entity.getDir(), "rw");
								try {
								// The seek sits inside the try whose finally closes the file, so a
								// failing seek still closes it.
								file.seek(entity.getEndPos() != null
										&& entity.getEndPos() != 0 ? entity
										.getEndPos() : 0);
								// Each chunk is up to 10240 bytes; resuming at 20480 after one
								// full chunk leaves endPos at 30720.
								int len = 10240;
								byte buffer[] = new byte[len];
								int byteread;
								// 读写操作
								try {
									while ((byteread = response.byteStream()
											.read(buffer, 0, len)) > 0) {
										// The flag is checked after reading but before writing, so
										// the dropped chunk is neither written nor counted in
										// endPos.
										if (getStopDown(entity.getFileName())) {
											break;
										}
										bytesum += byteread;
										System.out.println(bytesum);
										file.write(buffer, 0, byteread);
										entity.setEndPos((entity.getEndPos() != null ? entity
												.getEndPos() : 0)
												+ byteread);
										// Saving endPos after each chunk lets a paused or failed
										// download resume at the last byte written.
										util.updateEntity(entity);
										sendProgressChange();
									}
									// A stopped run skips the rename and keeps its ".zenvetia" file
									// and endPos for resuming.
									if (entity.getStatus() == 3
											&& !getStopDown(entity.getFileName())) {
										renameFile(entity);
										entity.setStatus(4);
										util.updateEntity(entity);
										sendStatusChanged(entity.getBundleId());
									} else if (getStopDown(entity.getFileName())) {
										// Status 2 is saved here, by the loop, after the stop
										// request raised the flag.
										entity.setStatus(2);
										util.updateEntity(entity);
										sendStatusChanged(entity.getBundleId());
									}
								} catch (IOException e) {	
									// A read or write failure keeps the last saved endPos, so a
									// retry continues from there.
									entity.setStatus(5);
									util.updateEntity(entity);
									sendStatusChanged(entity.getBundleId());
									e.printStackTrace();
									return;
								}
								} finally {
									try {
										file.close();
									} catch (IOException ignored) {
									}
								}
							} catch (FileNotFoundException e) {
								// Reached when the target path cannot be opened for writing.
								entity.setStatus(5);
								util.updateEntity(entity);
								sendStatusChanged(entity.getBundleId());
								e.printStackTrace();
								return;
							}
						} catch (IOException e) {	
							entity.setStatus(5);
							util.updateEntity(entity);
							sendStatusChanged(entity.getBundleId());
							e.printStackTrace();
							return;
						} finally {
							// The response is closed on every path, including returns from the
							// catch blocks.
							response.close();
						}
					}

					@Override
					public void onError(int code) {
						// Only a 404 shows the toast and sends feedback; any error code ends with
						// status 5 saved.
						if(code == 404){
							
							sendError();
							updateFeedBack(entity.getBundleId(),entity.getFileName(),entity.getFilePath());
						}
						entity.setStatus(5);
						util.updateEntity(entity);
					}
				});
			}
		});
	}
	
	private DownloadIndexDaoUtil util = new DownloadIndexDaoUtil(this);
	
	/**
	 * Reports the failure with type 3, the user id and the file's name and path.
	 */
	public void updateFeedBack(int bundleId,String fileName,String filePath){
		GenseeNetUtils.setCoursewareFeedBack(this, AccountUtils.getIntUserId(this), 3, bundleId,
				"Android下载文件失败", "文件下载失败", fileName, filePath, 1);
	}
	
	/**
	 * 下载进度变化
	 */
	private void sendProgressChange(){
		Intent intent = new Intent();
		intent.setAction(INTENT_PROGRESS_CHANGE);
		sendBroadcast(intent);
	}
	
	private void deleteFileDir(String dir){
		File file = new File(dir);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 发送状态变化广播，附带bundleId
	 * @param bundleId
	 */
	private void sendStatusChanged(int bundleId){
		// The bundleId extra lets a receiver update just the matching bundle.
		Intent intent = new Intent();
		intent.setAction(INTENT_STATUS_CHANGE);
		intent.putExtra("bundleId", bundleId);
		sendBroadcast(intent);
	}
	
	/**
	 * The removed suffix is ".zenvetia", for example "x.pdf.zenvetia" becomes "x.pdf".
	 */
	private void renameFile(DownloadIndexEntity entity){
		// Paths without the suffix are left alone, so a second call changes nothing;
		// "x.pdf.zenvetia" becomes "x.pdf".
		if(!entity.getDir().endsWith(".zenvetia")){
			return;
		}
		File file = new File(entity.getDir());
		if(file.exists()){
			entity.setDir(entity.getDir().substring(0, entity.getDir().length()-".zenvetia".length()));
			file.renameTo(new File(entity.getDir()));
			util.updateEntity(entity);
		}
	}
	/**
	 * Null is returned when the file name would lead outside the zenvetia directory, for example
	 * through "../".
	 */
	private String createFileDir(DownloadIndexEntity entity){
		// The SD path is joined with no separator added, so its value has to end with one; mkdir
		// creates only the last level.
		File dir = new File(Utils.getSDPath()+"zenvetia/");
		if(!dir.exists()){
			dir.mkdir();
		}
		String path = Utils.getSDPath()+"zenvetia/"+entity.getFileName()+".zenvetia";
		// Rejects file names that lead outside the directory once resolved.
		if(!isInsideDir(dir, new File(path))){
			return null;
		}
		return path;
	}
	private boolean isInsideDir(File dir, File file){
		try {
			// The trailing separator keeps a sibling such as "zenvetiaX" from matching the prefix.
			// An IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			// Canonical paths resolve "..", so "/sd/zenvetia/../x.zenvetia" becomes
			// "/sd/x.zenvetia" and fails the "/sd/zenvetia/" prefix.
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Flags are keyed by file name, so records sharing a file name share one flag.
	 */
	private synchronized void setStopDown(String key,boolean stop){
		map.put(key, stop);
	}
	/**
	 * Written from the intent thread and read by pool threads between chunks, hence synchronized
	 * access.
	 */
	private synchronized boolean getStopDown(String key){
		return map.get(key);
	}
	
	private void sendError(){
		// Posted to the main looper because onError runs off the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShort("此课件有问题，技术人员正在火速排查中！");
			}
		});
	}

	/**
	 * Route initialisation needs no setup here.
	 */
	@Override
	public void init(Context context) {

	}

	/**
	 * 开始下载
	 * @param context
	 * @param entity
	 */
	@Override
	public void startDownloadService(Context context, DownloadIndexEntity entity) {
		//前后台判断-后台不启动
		boolean isForeground = LifecycleHandler.getInstance().isForeground();
		// In the background the call returns without sending an intent, so nothing starts.
		if (!isForeground) {
			return;
		}
		Intent intent=new Intent();
		// The intent targets this class, so onHandleIntent above receives the entity under the
		// "DownloadIndexEntity" key.
		intent.setClass(context, getClass());
		intent.putExtra("DownloadIndexEntity", entity);
		context.startService(intent);
	}

	/**
	 * 暂停下载或继续下载
	 * @param context
	 * @param entity
	 */
	@Override
	public void startDownloadServiceWithStop(Context context, DownloadIndexEntity entity, boolean stop) {
		//前后台判断-后台不启动
		boolean isForeground = LifecycleHandler.getInstance().isForeground();
		// Same foreground rule as startDownloadService: in the background neither pausing nor
		// resuming takes effect.
		if (!isForeground) {
			return;
		}
		Intent intent=new Intent();
		intent.setClass(context, getClass());
		intent.putExtra("DownloadIndexEntity", entity);
		// stop true only raises the flag of the running loop; stop false takes the normal start
		// path, which clears the flag and resumes from endPos.
		intent.putExtra("stop", stop);
		context.startService(intent);
	}
}
