// A stand-in for the BaiJia live SDK's whiteboard shape message, not the SDK itself: its fields as
// sent, ratios and colours as strings.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.context.LPConstants;

public class LPShapeModel {
    public String id;
    public String number;
    public LPConstants.ShapeType name;
    public String x;
    public String y;
    public String width;
    public String height;
    public String endX;
    public String endY;
    public String lineWidth;
    public String strokeStyle;
    public String fillStyle;
    public String thickness;
    public String fontSize;
    public String text;
    public String points;
    public int encodeType;
    public boolean smooth;

    public static class ShapePoint {
        public String x;
        public String y;

        public ShapePoint(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }
}
