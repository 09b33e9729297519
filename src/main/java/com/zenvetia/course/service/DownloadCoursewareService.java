/*
 * Downloads a courseware or audio file named by a DownloadCoursewareEntity from the intent,
 * resuming at the byte offset saved in the database and writing into a ".zenvetia" file that is
 * renamed on completion. onHandleIntent loads the stored record (by bundleId for audio, by file
 * path otherwise), marks it status 1, fixes its target path and submits the transfer to a
 * three-thread pool. The callback stores status 3 while writing, 4 when finished, 2 when stopped
 * and 5 on failure, saving endPos after every chunk. Stop flags sit in a static map keyed by file
 * name, raised by an intent with "stop" set and checked by the loop.
 */
package com.zenvetia.course.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.net.GenseeNetUtils;
import com.zenvetia.core.net.NetCall;
import com.zenvetia.core.net.NetManager;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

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
public class DownloadCoursewareService extends IntentService {
	
	/**
	 * Broadcast after every written chunk; it carries no extras, so receivers must reread the
	 * records to see which download moved.
	 */
	public static final String INTENT_PROGRESS_CHANGE = "com.zenvetia.core.service.downcoursewareservice.intent_progress_change";
	public static final String INTENT_STATUS_CHANGE = "com.zenvetia.core.service.downcoursewareservice.intent_status_change";
	
	
	//用于中断下载任务
	private static HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	
	/**
	 * The no-argument constructor supplies the worker thread name that IntentService needs.
	 */
	public DownloadCoursewareService() {
		this("DownloadCoursewareService");
	}
	public DownloadCoursewareService(String name) {
		super(name);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// shutdown refuses new tasks but does not interrupt transfers already queued or running on
		// the pool.
		downPool.shutdown();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	//下载器执行IO所需属性
	int bytesum = 0;
	/**
	 * 当前是否正在下载
	 */
	private boolean isStarted = false;
	
	//下载队列Executor
	private ExecutorService downPool = Executors.newFixedThreadPool(3);
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// The intent's entity serves only as a key; the stored record loaded below is the one that
		// is updated and downloaded.
		DownloadCoursewareEntity entity = (DownloadCoursewareEntity) intent.getSerializableExtra("DownloadCoursewareEntity");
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
		// Both the record lookup and the file suffix depend on the course type, so without one
		// nothing is done.
		if(entity.getCourseType() == null ){
			return;
		}
		DownloadCoursewareEntity temp = null;
		// Audio records are found by bundleId, every other type by file path; a null result ends
		// the request.
		if(entity.getCourseType().equals("audio")){		//如果是音频
			if(entity.getBundleId() == null){
				return;
			}
			temp = util.getDownloadEntity(entity.getBundleId());
		}else{
			temp = util.getEntity(entity.getFilePath());	
		}
		if(temp == null){
			return;
		}
		// Status 1 is saved before the task is queued, so the record shows as waiting even while
		// all three pool threads are busy.
		temp.setStatus(1);
		temp.setHasOpen(false);
		if(temp.getAddTime() == null){
			temp.setAddTime(System.currentTimeMillis());
		}
		// A path is chosen only once; a resumed download reuses the stored dir so the bytes
		// already written stay below endPos.
		if(temp.getDir() == null || temp.getDir().length() <1){
			String fileDir = createFileDir(temp);
			if(fileDir == null){
				return;
			}
			temp.setDir(fileDir);
		}
		util.updateEntity(temp);
		
		// Clearing the flag first keeps a stop left from an earlier run from ending this one at
		// its first chunk.
		setStopDown(temp.getFileName(),false);
		doDownload(temp);
	}
	
	/**
	 * 下载
	 * 
	 * @param entity
	 */
	private void doDownload(final DownloadCoursewareEntity entity) {
		// The transfer runs on the pool, so onHandleIntent returns at once and up to three
		// downloads proceed together.
		downPool.submit(new Runnable() {
			
			@Override
			public void run() {
				// The saved endPos is passed as the start position, with null turned into 0; for
				// example endPos 20480 resumes from that byte.
				NetManager.getInstance().doDownload(entity.getFilePath(), entity.getEndPos()!=null&&entity.getEndPos()!=0?entity.getEndPos():0, new NetCall.NetCallBack<ResponseBody>() {
					@Override
					public void onCallBack(ResponseBody response) {
						try {
							entity.setStatus(3);
							// Size is taken from the response only while it is still 0, so a
							// resumed run keeps the size stored by the first one.
							if(entity.getSize() == 0){
								entity.setSize(response.contentLength());
							}
							util.updateEntity(entity);
							try {
								RandomAccessFile file = new RandomAccessFile(
										entity.getDir(), "rw");
								// Writing starts at the same offset that was requested, so the new
								// bytes follow those already on disk.
								file.seek(entity.getEndPos() != null
										&& entity.getEndPos() != 0 ? entity
										.getEndPos() : 0);
								// For example, resuming at 20480 and reading one full 10240-byte
								// chunk leaves endPos at 30720.
								int len = 10240;
								byte buffer[] = new byte[len];
								int byteread;
								// 读写操作
								try {
									while ((byteread = response.byteStream()
											.read(buffer, 0, len)) > 0) {
										// The flag is checked after a chunk is read but before it
										// is written, so a dropped chunk is not counted and endPos
										// still matches the file.
										if (getStopDown(entity.getFileName())) {
											break;
										}
										// bytesum belongs to the service instance, so it adds up
										// bytes across every download it runs and is only printed.
										bytesum += byteread;
										System.out.println(bytesum);
										file.write(buffer, 0, byteread);
										entity.setEndPos((entity.getEndPos() != null ? entity
												.getEndPos() : 0)
												+ byteread);
										// Saving after each chunk lets a later request resume at
										// the last byte written.
										util.updateEntity(entity);
										sendProgressChange();
									}
									// Rename and status 4 happen only on a run that was not
									// stopped. A stopped run keeps its ".zenvetia" file and endPos
									// for resuming.
									if (entity.getStatus() == 3
											&& !getStopDown(entity.getFileName())) {
										renameFile(entity);
										entity.setStatus(4);
										util.updateEntity(entity);
									} else if (getStopDown(entity.getFileName())) {
										entity.setStatus(2);
										util.updateEntity(entity);
									}
								} catch (IOException e) {	
									// A read or write failure keeps the endPos of the last saved
									// chunk, so a retry continues from there.
									entity.setStatus(5);
									util.updateEntity(entity);
									e.printStackTrace();
									return;
								} finally {
									try {
										// The file is closed whether the loop finished, stopped or
										// failed.
										file.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							} catch (FileNotFoundException e) {
								// Reached when the target path cannot be opened for writing.
								entity.setStatus(5);
								util.updateEntity(entity);
								e.printStackTrace();
								return;
							}
						} catch (IOException e) {	
							entity.setStatus(5);
							util.updateEntity(entity);
							e.printStackTrace();
							return;
						} finally {
							// The response is closed on every path, including the returns in the
							// catch blocks.
							response.close();
						}
					}

					@Override
					public void onError(int code) {
						// Only a 404 shows the toast and files feedback; every error code ends
						// with status 5 saved.
						if(code == 404){
							
							sendStatusChanged();
							updateFeedBack(entity.getCourseType(),entity.getBundleId(),entity.getFileName(),entity.getFilePath());
						}
						entity.setStatus(5);
						util.updateEntity(entity);
					}
				});
			}
		});
	}
	
	private DownloadCoursewareDaoUtil util = new DownloadCoursewareDaoUtil(this);
	
	/**
	 * Reports the failed download with type 3 and the user id; audio and other courseware differ
	 * only in the message text.
	 */
	public void updateFeedBack(String courseType,int bundleId,String fileName,String filePath){
		String feedBackInfo = null;
		if(courseType.equals("audio")){
			feedBackInfo = "音频下载失败";
			GenseeNetUtils.setCoursewareFeedBack(this,AccountUtils.getIntUserId(this),3,
					bundleId,"Android下载文件失败",feedBackInfo,fileName,filePath,1);
		}else{
			feedBackInfo = "课件下载失败";
			GenseeNetUtils.setCoursewareFeedBack(this,AccountUtils.getIntUserId(this),3,
					bundleId,"Android下载文件失败",feedBackInfo,fileName,filePath,1);
		}


	}
	
	/**
	 * 下载进度变化
	 */
	private void sendProgressChange(){
		Intent intent = new Intent();
		intent.setAction(INTENT_PROGRESS_CHANGE);
		sendBroadcast(intent);
	}
	
	/**
	 * The removed suffix is ".zenvetia", for example "a.mp3.zenvetia" becomes "a.mp3". The
	 * new path is saved only if the file exists.
	 */
	private void renameFile(DownloadCoursewareEntity entity){
		// Paths without the suffix are left as they are, so a second call changes nothing.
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
	 * Audio gets ".mp3" before the ".zenvetia" suffix. Null is returned when the file name would
	 * lead outside the zenvetia directory, for example through "../".
	 */
	private String createFileDir(DownloadCoursewareEntity entity){
		// The SD path is joined with no separator added, so its value has to end with one.
		File dir = new File(Utils.getSDPath()+"zenvetia/");
		if(!dir.exists()){
			// mkdir creates only the last directory level.
			dir.mkdir();
		}
		String path;
		if(entity.getCourseType().equals("audio")){
			path = Utils.getSDPath()+"zenvetia/"+entity.getFileName()+".mp3"+".zenvetia";
		}else{
			path = Utils.getSDPath()+"zenvetia/"+entity.getFileName()+".zenvetia";
		}
		// A check against the canonical path rejects a file name that climbs out of the directory.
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
	 * Flags are keyed by file name, so two records with the same file name share one flag.
	 */
	private synchronized void setStopDown(String key,boolean stop){
		map.put(key, stop);
	}
	/**
	 * Written from the intent thread and read by pool threads between chunks, hence the
	 * synchronized access.
	 */
	private synchronized boolean getStopDown(String key){
		return map.get(key);
	}
	
	private void sendStatusChanged(){
		// The toast is posted to the main looper because onError runs off the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShort("此音频文件有问题，技术人员正在火速排查中！");
			}
		});
	}
	

}
