/*
 * Describes one courseware page or whiteboard canvas: ids, image URL, type, background colour,
 * canvas size, the teacher-side canvas size and scroll position, and annotation Trace objects
 * keyed by trace id. The copy constructor copies the traces deeply. equals judges the drawn
 * content and ignores the room, offline and teacher-side view fields.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import java.util.LinkedHashMap;
import java.util.Map;

public class Page extends BaseOperation {
    /**
     * 课件id
     */
    int iCoursewareId;

    /**
     * 课件页面id
     */
    int iPageId;

    /**
     * 图片url
     */
    String sUrl;

    /**
     * 画布类型
     */
    int iType;

    /**
     * 背景色
     */
    long iColor;

    /**
     * 画布宽
     */
    int iWidth;

    /**
     * 画布高
     */
    int iHeight;

    /**
     * 教师端画布宽
     */
    int iTabulaWidth;

    /**
     * 教师端画布高
     */
    int iTabulaHeight;

    /**
     * 教师端滚动条位置
     */
    int iScrollPosition;

    /**
     * 标注信息，TraceId->Trace
     */
    Map<Integer, Trace> traces;

    /**
     * The copy constructor copies liveId but not isOffline below, so a copy starts with isOffline
     * false.
     */
    long liveId;

    boolean isOffline;

    public int getiTabulaWidth() {
        return iTabulaWidth;
    }

    public void setiTabulaWidth(int iTabulaWidth) {
        this.iTabulaWidth = iTabulaWidth;
    }

    public int getiTabulaHeight() {
        return iTabulaHeight;
    }

    public void setiTabulaHeight(int iTabulaHeight) {
        this.iTabulaHeight = iTabulaHeight;
    }

    public int getiScrollPosition() {
        return iScrollPosition;
    }

    public void setiScrollPosition(int iScrollPosition) {
        this.iScrollPosition = iScrollPosition;
    }

    public Page() {}

    /**
     * A null argument leaves every field at its default, with traces left null.
     */
    public Page(Page page) {
        if (page == null) {
            return;
        }
        this.sUrl = page.sUrl;
        this.iPageId = page.iPageId;
        this.iType = page.iType;
        this.iColor = page.iColor;
        this.iWidth = page.iWidth;
        this.iHeight = page.iHeight;
        this.liveId = page.liveId;
        this.iCoursewareId = page.iCoursewareId;
        // A non-null source always gets a fresh LinkedHashMap, so a source with null traces yields
        // an empty map. Entries follow the source's iteration order, and each Trace goes through
        // its own copy constructor, so the copy holds Trace objects of its own.
        this.traces = new LinkedHashMap<>();
        if (page.traces != null) {
            for (int traceId : page.traces.keySet()) {
                this.traces.put(traceId, new Trace(page.traces.get(traceId)));
            }
        }
        this.iTabulaWidth = page.iTabulaWidth;
        this.iTabulaHeight = page.iTabulaHeight;
        this.iScrollPosition = page.iScrollPosition;
    }

	@Override
    public boolean equals(Object obj) {
    	// liveId, isOffline, the teacher-side sizes and the scroll position are not compared, so
    	// pages that differ only in scroll position are equal.
    	if (!(obj instanceof Page)) {
			return false;
		}
		Page _this = this;
		Page _that = (Page)obj;
    	if (_this.iPageId != _that.iPageId) {
			return false;
		}
    	if (_this.iType != _that.iType) {
			return false;
		}
    	if (_this.iColor != _that.iColor) {
			return false;
		}
    	if (_this.iWidth != _that.iWidth) {
			return false;
		}
    	// If this page has no URL, any URL on the other page is accepted.
    	if (_this.sUrl != null) {
    		if (!_this.sUrl.equals(_that.getsUrl())) {
				return false;
			}
		}
    	if (_this.iHeight != _that.iHeight) {
			return false;
		}
    	if (_this.iCoursewareId != _that.iCoursewareId) {
			return false;
		}
    	// If both maps are null the pages count as equal, and if only one is null they are
    	// unequal. Otherwise the sizes must match and each key here is looked up in the other map.
    	// A missing key yields null, which Trace.equals rejects, so keys {1,2} against {1,3} fail
    	// at key 2.
    	if (_this.traces != null || _that.traces != null) {
    		if (_this.traces == null || _that.traces == null) {
				return false;
			}
    		int size = _this.traces.size();
    		if (size != _that.traces.size()) {
				return false;
			}
    		for (int traceId : _this.traces.keySet()) {
    			if (!_this.traces.get(traceId).equals(_that.traces.get(traceId))) {
					return false;
				}
			}
		}

    	return true;
	}

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getiPageId() {
        return iPageId;
    }
    public void setiPageId(int iPageId) {
        this.iPageId = iPageId;
    }
    public String getsUrl() {
        return sUrl;
    }
    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }
    public int getiType() {
        return iType;
    }
    public void setiType(int iType) {
        this.iType = iType;
    }
    public long getiColor() {
        return iColor;
    }
    public void setiColor(long iColor) {
        this.iColor = iColor;
    }
    public Map<Integer, Trace> getTraces() {
        return traces;
    }
    public void setTraces(Map<Integer, Trace> traces) {
        this.traces = traces;
    }
    public int getiWidth() {
        return iWidth;
    }
    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }
    public int getiHeight() {
        return iHeight;
    }
    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }
    public int getiCoursewareId() {
        return iCoursewareId;
    }
    public void setiCoursewareId(int iCoursewareId) {
        this.iCoursewareId = iCoursewareId;
    }

}
