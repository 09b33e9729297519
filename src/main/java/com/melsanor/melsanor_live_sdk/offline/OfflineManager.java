/*
 * Public entry point for offline downloads, kept as one lazily created instance. Every call except
 * setEnvironment is forwarded unchanged to the OfflineManager2 singleton, which holds the download
 * work and its state. setEnvironment sets the LiveNetEnv environment directly.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.offline.listener.AudioCallback;
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver;
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;

/**
 * 离线下载管理类
 */
public class OfflineManager {
	private static OfflineManager myOfflineManager;
	public static final String TAG = "OfflineManager";

	public static OfflineManager getInstance() {
		if (myOfflineManager == null) {
			synchronized (OfflineManager.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each creating an instance.
				if (myOfflineManager == null) {
					myOfflineManager = new OfflineManager();
				}
			}
		}
		return myOfflineManager;
	}

	private OfflineManager() {

	}

	/**
	 * 初始化环境
	 */
	public void init(Context context, int netState) {
		OfflineManager2.getInstance().init(context, netState);
	}

	/**
	 * 设置环境
	 */
	public void setEnvironment(LiveNetEnv.Env environment) {
		// This changes the environment held by LiveNetEnv, not any state in this class.
		LiveNetEnv.setEnv(environment);
	}

	/**
	 * 设置文件缓存目录
	 */
	public void setRootFolder(String rootFolder) {
		OfflineManager2.getInstance().setRootFolder(rootFolder);
	}

	/**
	 * 开始下载
	 */
	public void startDownload(String appId, String appToken, String liveId, OfflineListener offlineListener){
		OfflineManager2.getInstance().startDownload(appId, appToken, liveId, offlineListener);
	}

	/**
	 * 获取音频播放信息
	 */
	public void getAudioInfo(String appId, String appToken, String liveId, AudioCallback audioCallback){
		OfflineManager2.getInstance().getAudioInfo(appId, appToken, liveId, audioCallback);
	}
	/**
	 * 查询住某一个下载器的状态:1.连接中 2.连接错状态 4.下载中 8.暂停状态 16.下载失败 32.下载完成
	 */
	public int getDownloadState(String liveId){
		return OfflineManager2.getInstance().getDownloadState(liveId);
	}

	/**
	 * 获取下载数据
	 */
	public DownloadInfoMode getDownLoadInfo(String liveId){
		return OfflineManager2.getInstance().getDownLoadInfo(liveId);
	}

	/** 暂停下载 */
	public void pauseDownload(String liveId) {
		OfflineManager2.getInstance().pauseDownload(liveId);
	}

	/** 删除离线文件 */
	public boolean deleteDownload(String liveId) {
		return OfflineManager2.getInstance().deleteDownload(liveId);
	}

	/** 添加下载观察者 */
	public void addDownLoadObserver(String liveId, DownLoadObserver observer) {
		OfflineManager2.getInstance().addDownLoadObserver(liveId, observer);
	}

	/** 移除下载观察者 */
	public void removeObserver(String liveId) {
		OfflineManager2.getInstance().removeObserver(liveId);
	}

	/** 移除所有下载观察者 */
	public void removeAllObserver(){
		OfflineManager2.getInstance().removeAllObserver();
	}

	/** 释放资源 */
	public void release(){
		// release acts on the OfflineManager2 singleton, and this wrapper instance stays in place
		// afterwards.
		OfflineManager2.getInstance().release();
	}
}
