/*
 * Combines progress for one offline download made of several videos. Each video is keyed by an
 * index in three SparseArrays holding finished bytes, total bytes and a state flag. The byte
 * totals are summed again over every entry on each call. getState ORs all the per-video flags and
 * reduces them to one status by priority. Writes to the byte maps lock the instance, and state
 * reads and writes lock the state map.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.util.SparseArray;

import java.util.List;

/**
 * 下载数据Model
 */
@SuppressWarnings("ALL")
public class DownloadInfoMode {
	public String				liveId = "";
	int							videoCount = 0;
	double						duration = 0;
	private SparseArray<Long>	finishMap;		// 完成字节数
	private SparseArray<Long>	totalMap;		// 总字节数
	private SparseArray<Integer>	stateMap;		// 下载状态
	int							state = 0;

	private long finishSize;
	private long totalSize;
	List<String> urls;

	DownloadInfoMode(int cnt) {
		videoCount = cnt;

		finishMap = new SparseArray<>(cnt);
		totalMap = new SparseArray<>(cnt);
		stateMap = new SparseArray<>(cnt);
	}

	public int getDuration() {
		return (int) duration;
	}

	synchronized void putFinish(int index, long cnt) {
		finishMap.put(index, cnt);
	}

	synchronized void putTotal(int index, long cnt) {
		totalMap.put(index, cnt);
	}

	int getTotalMapSize() {
		return null == totalMap ? 0 : totalMap.size();
	}

	int getfinishMapSize() {
		return null == finishMap ? 0 : finishMap.size();
	}

	void putState(int index, int cnt) {
		synchronized (stateMap) {
			stateMap.put(index, cnt);
		}
	}

	public synchronized long getTotalSize() {
		if (null != totalMap && totalMap.size() > 0) {
			int length = totalMap.size();
			// The total is rebuilt from scratch on each call. With no entries, the last computed
			// value, 0 at first, is returned.
			totalSize = 0;

			for (int i = 0; i < length; i++) {
				Long cnt = totalMap.valueAt(i);
				totalSize += (cnt == null ? 0 : cnt);
			}
		}
		return totalSize;
	}
	
	public synchronized long getFinish() {
		if (null != finishMap && finishMap.size() > 0) {
			int length = finishMap.size();
			finishSize = 0;

			for (int i = 0; i < length; i++) {
				Long cnt = finishMap.valueAt(i);
				finishSize += (cnt == null ? 0 : cnt);
			}
		}
		return finishSize;
	}

	public String getStatusText() {
		int stat = getState();
		String statDesc;
		switch (stat) {
			case 16:
				statDesc = "Download Error";
				break;

			case 32:
				statDesc = "Complete";
				break;

			case 4:
				statDesc = "Downloading";
				break;

			case 2:
				statDesc = "Connect Error";
				break;

			case 1:
				statDesc = "Connecting";
				break;

			case 8:
				statDesc = "Pause";
				break;

			case 0:
			default:
				statDesc = "Not Download";
				break;
		}
		return statDesc;
	}

	/**
	 * 返回状态：1.连接中 2.连接错状态 4.下载中 8.暂停状态 16.下载失败 32.下载完成
	 */
	public int getState() {
		synchronized (stateMap) {
			if (null != stateMap && stateMap.size() > 0) {
				int len = stateMap.size(), stat = 0;

				for (int i = 0; i < len; i++) {
					Integer cnt = stateMap.valueAt(i);
					stat = stat | cnt;
				}
				// 按优先级取出一个状态，都不匹配时保留合并后的值
				int output = stat;
				// Priority runs 2, then 16, 4, 8, 1 and 32. For example, one video at 32 and
				// another at 4 OR to 36, which is reported as 4. So 32 is reported only when no
				// other listed flag is set.
				if ((stat & 2) > 0) {
					output = 2;
				} else if ((stat & 16) > 0) {
					output = 16;
				} else if ((stat & 4) > 0) {
					output = 4;
				} else if ((stat & 8) > 0) {
					output = 8;
				} else if ((stat & 1) > 0) {
					output = 1;
				} else if ((stat & 32) > 0) {
					output = 32;
				}
				// The value is cached so it can be returned when the map holds no entries.
				state = output;
                return output;
			}
		}
		return state;
	}
}
