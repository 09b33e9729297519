/*
 * Receives download requests as intents carrying a serialized DownloadIndexEntity. Each request
 * either sets a stop flag for that file name or loads the stored record by file path, fills in
 * defaults, sets status 1 and hands the record to a three-thread pool. Each pool task requests a
 * stream starting at the stored end position and writes chunks into the target file at that
 * offset. After every chunk it stores the advanced end position and broadcasts progress. The
 * static stop-flag map, keyed by file name, is shared between the intent thread and the pool
 * threads. Outcomes are stored as status 2 (stopped), 4 (completed and renamed) or 5 (error), and
 * most are announced by a status broadcast carrying the bundle id.
 */
package com.zenvetia.staffapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.net.GenseeNetUtils;
import com.zenvetia.staffapp.net.NetCall;
import com.zenvetia.staffapp.net.NetManager;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * 操作queue
 */
public class DownloadService extends IntentService {
	String defaultName = "duoduo";

	int counter = 0;
	/**
	 * Shared by every pool task of this service instance, so it sums the bytes of all concurrent
	 * downloads; it is only printed.
	 */
	int totalBytesRead = 0;
	int chunkBytesRead = 0;

	private boolean running = false;
	private ExecutorService downloadExecutor;
	// 任务停止标志，按文件名记录

	private static HashMap<String, Boolean> stopFlags = new HashMap();

	private DownloadIndexDaoUtil indexDao;

	public DownloadService() {
		this("DownloadService");
	}

	public DownloadService(String name) {
		super(name);

		// onHandleIntent returns as soon as a task is submitted, so at most three downloads run at
		// once while the intent queue moves on.
		downloadExecutor = Executors.newFixedThreadPool(3);
		indexDao = new DownloadIndexDaoUtil(this);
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
		// shutdown lets downloads that were already submitted keep running, but the pool accepts
		// no new tasks.
		downloadExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Only the status, file name and file path of this copy are read; the download itself
		// works on the stored record.
		final DownloadIndexEntity entity = (DownloadIndexEntity) intent.getSerializableExtra("DownloadIndexEntity");
		DownloadIndexEntity entityDB = null;

		if (entity == null) { // 没有传入课件
		} else if (entity.getStatus() != null && entity.getStatus() == 4) { // 下载完成的课件不再重复下载
		} else {
			boolean stop = intent.getBooleanExtra("stop", false);
			if (stop) {
				// A stop is keyed by file name. A running task checks this flag once per chunk,
				// exits its read loop when it is set and stores status 2.
				setTaskStopped(entity.getFileName(), stop);
				// This status is set only on the intent's copy and is not written here; the
				// running task stores status 2 itself when it sees the flag.
				entity.setStatus(2); // 下载即时取消
			} else {
				// Records are matched by file path, which is also the URL passed to fetchStream; a
				// path with no stored record is ignored.
				entityDB = indexDao.findByFilePath(entity.getFilePath());
				if (entityDB != null) {

					// 填入启动下载的动作属性
					entityDB.setStatus(1);
					entityDB.setHasOpen(false);
					if (entityDB.getAddTime() == null) { // 防止entityDB数值不完整
						entityDB.setAddTime(System.currentTimeMillis());
					}
					// A missing dir falls back to the zenvetia folder, with ".zenvetia" appended
					// until the download completes.
					if (entityDB.getDir() == null || entityDB.getDir().length() < 1) { // 防止entityDB数值不完整
						entityDB.setDir(buildFilePath(entityDB));
					}

					indexDao.update(entityDB);
					// Flags are static and outlive an earlier stop, so this must be cleared before
					// submitting; otherwise a restarted task would break on its first chunk.
					setTaskStopped(entityDB.getFileName(), false);
					startDownloadTask(entityDB);
				}
			}
		}

	}

	/**
	 * 开始下载(异步任务)
	 * 
	 */
	private void startDownloadTask(final DownloadIndexEntity entity) {
		downloadExecutor.submit(new Runnable() {
			@Override
			public void run() {
				// Resume offset: a null or 0 end position starts at byte 0. An end position of
				// 20480 requests from byte 20480, and the file is seeked to the same offset so new
				// bytes follow the old ones.
				NetManager.getInstance()
						.fetchStream(entity.getFilePath(), (entity.getEndPos() == null || entity.getEndPos() == 0 ? 0 : entity.getEndPos()),
								new NetCall.NetCallBack<ResponseBody>() {

									@Override
									public void onSuccess(ResponseBody response) {
										try {
											entity.setStatus(3);
											// The size comes from contentLength only while it is
											// still 0, so a size stored by an earlier attempt is
											// kept.
											if (entity.getSize() == 0) {
												entity.setSize(response.contentLength());
											}
											indexDao.update(entity);
											sendStatusBroadcast(entity.getBundleId());

											RandomAccessFile raf = null;
											try {
												raf = new RandomAccessFile(entity.getDir(), "rw");
												raf.seek((entity.getEndPos() == null || entity.getEndPos() == 0 ? 0 : entity.getEndPos()));

												// A 10 KB buffer; the loop stops when read returns 0
												// or -1.
												byte[] buffer = new byte[10 * 1024];
												int chunkBytesRead;
												try {
													while ((chunkBytesRead = response.byteStream().read(buffer, 0, buffer.length)) > 0) {
														// The check runs before the write, so a chunk read
														// after a stop is dropped and not added to the end
														// position; a later resume fetches it again.
														if (isTaskStopped(entity.getFileName())) { // 在下载过程中，用户点击了停止
															break; // 停止下载
														}

														totalBytesRead += chunkBytesRead;
														System.out.println(totalBytesRead);
														raf.write(buffer, 0, chunkBytesRead);

														// 下载进度数据回写
														entity.setEndPos((entity.getEndPos() == null ? 0 : entity.getEndPos()) + chunkBytesRead);
														indexDao.update(entity);

														sendProgressBroadcast(); // 通知

													}

													// A stopped task skips this block, so its file keeps
													// the ".zenvetia" suffix; it is stored with status 2.
													if (entity.getStatus() == 3 && !(isTaskStopped(entity.getFileName()))) {
														// Renaming happens before status 4 is stored, so a
														// completed record points at the path without the
														// suffix.
														renameCompletedFile(entity);
														entity.setStatus(4); // 下载完成
														indexDao.update(entity);
														sendStatusBroadcast(entity.getBundleId()); // 通知
													} else if (isTaskStopped(entity.getFileName())) {
														entity.setStatus(2);
														indexDao.update(entity);
														sendStatusBroadcast(entity.getBundleId());
													}
												} catch (IOException e) {
													entity.setStatus(5); // 下载错误
													indexDao.update(entity);
													sendStatusBroadcast(entity.getBundleId());

													e.printStackTrace();
												}
											} catch (FileNotFoundException e) {
												entity.setStatus(5); // 下载出错了
												indexDao.update(entity);
												sendStatusBroadcast(entity.getBundleId());
												e.printStackTrace();

											} finally {
												// Runs on success, stop and error alike, so the file
												// handle is released before the response is closed
												// below.
												if (raf != null) {
													try {
														raf.close();
													} catch (IOException ignored) {
													}
												}
											}
										} catch (IOException e) {
											entity.setStatus(5); // 下载错误
											indexDao.update(entity);
											sendStatusBroadcast(entity.getBundleId());
											e.printStackTrace();
										} finally {
											// The response body is closed on every path out of
											// onSuccess.
											response.close();
										}
									}

                                    @Override
                                    public void onFailure(int errorNo) {
                                        // Only a 404 shows the toast and sends a problem report.
                                        // Every failure stores status 5, but no status broadcast
                                        // is sent here.
                                        if(errorNo == 404) {
                                            showProblemToast();
                                            // 上传课件问题到后台
                                            sendFailureNotification(entity.getBundleId(), entity.getFileName(), entity.getFilePath());
                                        }
                                        entity.setStatus(5); // 下载出错了
                                        indexDao.update(entity);
                                    }
								});
			}
		});
	}

    /**
     * 上传问题到后台
     * @param bundleId 课件id
     * @param bundleName 课件文件名
     * @param bundleUrl 课件下载地址
     */
    public void sendFailureNotification(int bundleId, String bundleName, String bundleUrl) {
        // Sends the current user id along with the bundle id, file name and URL of the failed
        // download.
        GenseeNetUtils.submitProblemBack(this, AccountUtils.getIntUserId(this), 3, bundleId, "Android下载文件失败", "文件下载失败", bundleName, bundleUrl, 1);
    }

	private void sendProgressBroadcast() {
		Intent intent = new Intent();
		// The broadcast carries no extras; the progress itself exists only as the stored end
		// position.
		intent.setAction("com.zenvetia.staffapp.service.downloadservice.intent_progress_change");
		sendBroadcast(intent);
	}

	private void sendStatusBroadcast(int bundleId) {
		Intent intent = new Intent();
		intent.setAction("com.zenvetia.staffapp.service.downloadservice.intent_status_change");
		intent.putExtra("bundleId", bundleId);
		sendBroadcast(intent);
	}

	private void renameCompletedFile(DownloadIndexEntity entity) {
		// Strips the 9-character ".zenvetia" suffix, so "a.pdf.zenvetia" becomes "a.pdf". The new
		// path is stored.
		if (entity.getDir().endsWith(".zenvetia")) {
			File file = new File(entity.getDir());
			if (file.exists()) {
				entity.setDir(entity.getDir().substring(0, entity.getDir().length() - 9));
				// The stored path is changed to the name without the suffix before the rename, and
				// it is saved afterwards.
				file.renameTo(new File(entity.getDir()));
				indexDao.update(entity);
			}
		}
	}

	private String buildFilePath(DownloadIndexEntity entity) {
		// mkdir creates only the final "zenvetia" folder, so the SD card root must already exist.
		File file = new File(Utils.getSdCardPath() + "zenvetia/");
		if (!file.exists()) {
			file.mkdir();
		}
		return Utils.getSdCardPath() + "zenvetia/" + entity.getFileName() + ".zenvetia";
	}

	/**
	 * The methods lock on the service instance, while the map they guard is static.
	 */
	private synchronized void setTaskStopped(String key, boolean flag) {
		stopFlags.put(key, flag);
	}

	private synchronized boolean isTaskStopped(String key) {
		return stopFlags.get(key);
	}

	private void showProblemToast() {
		// Posting to the main looper lets the toast be shown from whichever thread runs the
		// failure callback.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DownloadService.this, "此课件有问题，技术人员正在火速排查中！", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
