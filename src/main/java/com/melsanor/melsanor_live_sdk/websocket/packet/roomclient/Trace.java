/*
 * Describes one whiteboard annotation: version, courseware and page ids, its own id, type, a point
 * array, pen width, font size, colour, text and a playback duration. The copy constructor
 * duplicates a trace, and Page uses it when copying its trace map. equals and hashCode define
 * value equality over every field declared here, with points compared element by element.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class Trace extends BaseOperation {
    /**
     * 版本号
     */
    short version;
    /**
     * 课件id
     */
    int iCoursewareId;
    /**
     * 标注类型
     */
    int iType;
    /**
     * 标注所在的页面id
     */
    int iPageId;
    /**
     * 标注id
     */
    int iId;

    /**
     * 标注坐标数组
     */
    Point[] points;

    /**
     * 画笔宽度
     */
    short penWidth;

    /**
     * 文本字体大小
     */
    short fontSize;

    /**
     * 标注颜色
     */
    long iColor;

    /**
     * 文本内容
     */
    String sText;

    /**
     * 时长，仅用于播放器中
     */
    int iDuration;

    public Trace() {}

    /**
     * A null argument leaves every field at its default. lSequence comes from BaseOperation, so it
     * is copied here although equals ignores it.
     */
    public Trace(Trace trace) {
        if (trace == null) {
            return;
        }
        this.version = trace.version;
        this.iCoursewareId = trace.iCoursewareId;
        this.lSequence = trace.lSequence;
        this.iType = trace.iType;
        this.iPageId = trace.iPageId;
        this.iId = trace.iId;
        this.penWidth = trace.penWidth;
        this.fontSize = trace.fontSize;
        this.iColor = trace.iColor;
        this.sText = trace.sText;
        this.iDuration = trace.iDuration;
        // The copy gets a new array, but the array holds the same Point references as the source,
        // so replacing an element in one array leaves the other unchanged. A null source array
        // leaves points null.
        if (trace.getPoints() != null) {
            this.points = new Point[trace.getPoints().length];
            System.arraycopy(trace.getPoints(), 0, this.points, 0, trace.getPoints().length);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Trace)) {
            return false;
        }
        Trace _this = this;
        Trace _that = (Trace)obj;
        if (_this.version != _that.version) {
            return false;
        }
        if (_this.iType != _that.iType) {
            return false;
        }
        if (_this.iCoursewareId != _that.iCoursewareId) {
            return false;
        }
        if (_this.iPageId != _that.iPageId) {
            return false;
        }
        if (_this.iId != _that.iId) {
            return false;
        }
        if (_this.penWidth != _that.penWidth) {
            return false;
        }
        if (_this.fontSize != _that.fontSize) {
            return false;
        }
        if (_this.iColor != _that.iColor) {
            return false;
        }
        // 非文本标注的文本内容可能为空
        if (_this.sText == null ? _that.sText != null : !_this.sText.equals(_that.sText)) {
            return false;
        }
        if (_this.iDuration != _that.iDuration) {
            return false;
        }
        // If both arrays are null the traces are equal, since every other field has already
        // matched by this point.
        if (_this.points == null && _that.points ==
                null) {
            return true;
        }
        if (_this.points == null || _that.points == null) {
            return false;
        }
        if (_this.points.length != _that.points.length) {
            return false;
        }

        // The lengths match here, so each index is compared through Point.equals, and the first
        // differing point returns false.
        for (int i = 0, len = this.points.length; i < len; i++) {
            if (!_this.points[i].equals(_that.points[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Consistent with equals. Points contribute only their count, so this does not rely on
     * how Point computes its own hash.
     */
    @Override
    public int hashCode() {
        int result = version;
        result = 31 * result + iType;
        result = 31 * result + iCoursewareId;
        result = 31 * result + iPageId;
        result = 31 * result + iId;
        result = 31 * result + penWidth;
        result = 31 * result + fontSize;
        // The long colour is folded into an int by XOR of its upper and lower halves; for example
        // 0xFF0000FF has a zero upper half, so it folds to the int -16776961.
        result = 31 * result + (int) (iColor ^ (iColor >>> 32));
        result = 31 * result + (sText == null ? 0 : sText.hashCode());
        result = 31 * result + iDuration;
        // Two traces whose point arrays have the same length but different coordinates get the
        // same hash, and only equals tells them apart.
        result = 31 * result + (points == null ? 0 : points.length);
        return result;
    }

    public short getVersion() {
        return version;
    }
    public void setVersion(short version) {
        this.version = version;
    }
    public int getiType() {
        return iType;
    }
    public void setiType(int iType) {
        this.iType = iType;
    }
    public int getiCoursewareId() {
        return iCoursewareId;
    }
    public void setiCoursewareId(int iCoursewareId) {
        this.iCoursewareId = iCoursewareId;
    }
    public int getiPageId() {
        return iPageId;
    }
    public void setiPageId(int iPageId) {
        this.iPageId = iPageId;
    }
    public int getiId() {
        return iId;
    }
    public void setiId(int iId) {
        this.iId = iId;
    }
    public Point[] getPoints() {
        return points;
    }
    public void setPoints(Point[] points) {
        this.points = points;
    }
    public short getPenWidth() {
        return penWidth;
    }
    public void setPenWidth(short penWidth) {
        this.penWidth = penWidth;
    }
    public short getFontSize() {
        return fontSize;
    }
    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }
    public long getiColor() {
        return iColor;
    }
    /**
     * This takes an int while the field is a long, so the value is sign-extended: an argument of
     * -1 stores -1L.
     */
    public void setiColor(int iColor) {
        this.iColor = iColor;
    }
    public String getsText() {
        return sText;
    }
    public void setsText(String sText) {
        this.sText = sText;
    }
    public int getiDuration() {
        return iDuration;
    }
    public void setiDuration(int iDuration) {
        this.iDuration = iDuration;
    }
}
