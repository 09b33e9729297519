/*
 * Converts shapes between the wire model and drawable whiteboard shapes. The model holds positions
 * and sizes as fractions of the board, written as four-decimal strings. createShape multiplies
 * them by wScale and hScale to get pixels, and toShapeModel divides pixel values by the same
 * scales. Doodle points travel either as a JSON array of coordinate strings or, when encodeType is
 * 1, in the compact form that PointCodec reads and writes. Shape id and number are copied across
 * in both directions.
 */
package com.baijiahulian.livecore.ppt.shape;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.LPShapeModel;
import com.baijiahulian.livecore.ppt.whiteboard.ArrowShape;
import com.baijiahulian.livecore.ppt.whiteboard.DoodleShape;
import com.baijiahulian.livecore.ppt.whiteboard.PointShape;
import com.baijiahulian.livecore.ppt.whiteboard.RectShape;
import com.baijiahulian.livecore.ppt.whiteboard.TextShape;
import com.baijiahulian.livecore.ppt.whiteboard.WhiteboardShape;
import com.baijiahulian.livecore.utils.LPJsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class ShapeConverter {
    /**
     * Returns null for a missing model, name or number, and also for a shape type not handled
     * below. Numeric fields are parsed from strings, so a missing or malformed value that the
     * chosen type needs throws instead of returning null.
     */
    public static WhiteboardShape createShape(LPShapeModel src, int wScale, int hScale) {
        if (src == null || src.name == null || src.number == null) {
            return null;
        }

        WhiteboardShape shape = null;
        Paint paint = new Paint();
        switch (src.name) {
            case Rect:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Rect and Doodle line widths are used as stored, without scaling, unlike Arrow
                // thickness and Text font size below.
                paint.setStrokeWidth(Float.parseFloat(src.lineWidth));
                paint.setColor(Color.parseColor(src.strokeStyle));
                shape = new RectShape(paint);
                // For example, x "0.25" with wScale 800 gives an origin x of 200, and the cast
                // truncates toward zero.
                shape.setOrigin(new Point((int) (wScale * Float.parseFloat(src.x)), (int) (hScale * Float.parseFloat(src.y))));
                ((RectShape) shape).setWidth((int) (wScale * Float.parseFloat(src.width)));
                ((RectShape) shape).setHeight((int) (hScale * Float.parseFloat(src.height)));
                break;
            case Doodle:
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStrokeWidth(Float.parseFloat(src.lineWidth));
                // Doodle is the only type that accepts an empty stroke colour; it then keeps the
                // new Paint's default colour.
                if (!TextUtils.isEmpty(src.strokeStyle))
                    paint.setColor(Color.parseColor(src.strokeStyle));
                shape = new DoodleShape(paint);
                shape.setOrigin(new Point((int) (wScale * Float.parseFloat(src.x)), (int) (hScale * Float.parseFloat(src.y))));
                // load points
                ArrayList<PointF> pointFs = new ArrayList<>();
                ArrayList<Point> points = new ArrayList<>();
                if (src.encodeType == 1) {
                    // Decoded values are fractions, so (0.25, 0.5) with scales 800 and 600 becomes
                    // (200, 300).
                    ArrayList<PointF> tmp = PointCodec.decodePoints(src.points);
                    for (PointF p : tmp) {
                        PointF tmpPoint = new PointF();
                        tmpPoint.x = p.x * wScale;
                        tmpPoint.y = p.y * hScale;
                        pointFs.add(tmpPoint);
                        points.add(new Point((int) tmpPoint.x, (int) tmpPoint.y));
                    }
                } else {
                    try {
                        ArrayList<LPShapeModel.ShapePoint> tmp =
                                LPJsonUtils.gson.fromJson(src.points, new TypeToken<ArrayList<LPShapeModel.ShapePoint>>() {
                                }.getType());
                        for (LPShapeModel.ShapePoint p : tmp) {
                            PointF tmpPoint = new PointF();
                            tmpPoint.x = wScale * Float.parseFloat(p.x);
                            tmpPoint.y = hScale * Float.parseFloat(p.y);
                            pointFs.add(tmpPoint);
                            points.add(new Point((int) tmpPoint.x, (int) tmpPoint.y));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((DoodleShape) shape).setPoints(points);
                ((DoodleShape) shape).setPath(pointFs, src.smooth);
                break;
            case Arrow:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Thickness is a fraction of the board width, so 0.005 at wScale 800 gives a 4 px
                // stroke. Arrows take their colour from fillStyle, not strokeStyle.
                paint.setStrokeWidth(Float.parseFloat(src.thickness) * wScale);
                paint.setColor(Color.parseColor(src.fillStyle));
                shape = new ArrowShape(paint);
                shape.setOrigin(new Point((int) (wScale * Float.parseFloat(src.x)), (int) (hScale * Float.parseFloat(src.y))));
                ((ArrowShape) shape).setEndX((int) (wScale * Float.parseFloat(src.endX)));
                ((ArrowShape) shape).setEndY((int) (hScale * Float.parseFloat(src.endY)));
                ((ArrowShape) shape).updatePath();
                break;
            case Text:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Font size also scales with the board width only, so 0.02 at wScale 800 gives 16
                // px text.
                paint.setTextSize(Float.parseFloat(src.fontSize) * wScale);
                paint.setColor(Color.parseColor(src.fillStyle));
                shape = new TextShape(paint);
                shape.setOrigin(new Point((int) (wScale * Float.parseFloat(src.x)), (int) (hScale * Float.parseFloat(src.y))));
                ((TextShape) shape).setText(src.text);
                break;
            case Point:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Point shapes ignore any colour in the model and are always drawn red.
                paint.setColor(Color.RED);
                shape = new PointShape(paint);
                shape.setOrigin(new Point((int) (wScale * Float.parseFloat(src.x)), (int) (hScale * Float.parseFloat(src.y))));
                break;
            default:
                break;
        }

        if (shape != null) {
            shape.id = src.id;
            shape.number = src.number;
        }

        return shape;
    }

    /**
     * Reverses createShape by dividing pixel positions by the scales and formatting them to four
     * decimals. Origin, line width and stroke colour are filled for every shape, and only Rect,
     * Doodle and Arrow add type-specific fields.
     */
    public static LPShapeModel toShapeModel(WhiteboardShape src, int wScale, int hScale, int encodeType) {
        LPShapeModel shape = new LPShapeModel();
        shape.id = src.id;
        shape.number = src.number;
        shape.x = formatRatio(src.getOrigin().x, wScale);
        shape.y = formatRatio(src.getOrigin().y, hScale);
        // The stroke width is truncated to whole pixels and left unscaled, which matches how
        // createShape reads lineWidth back.
        shape.lineWidth = String.valueOf((int) src.getPaint().getStrokeWidth());
        shape.strokeStyle = colorToHex(src.getPaint().getColor());
        if (src instanceof RectShape) {
            shape.name = LPConstants.ShapeType.Rect;
            shape.width = formatRatio(((RectShape) src).getWidth(), wScale);
            shape.height = formatRatio(((RectShape) src).getHeight(), hScale);
        } else if (src instanceof DoodleShape) {
            shape.name = LPConstants.ShapeType.Doodle;
            // Outgoing doodles are always marked smooth, whatever the source shape used.
            shape.smooth = true;
            ArrayList<Point> originPoints = ((DoodleShape) src).getPoints();
            if (encodeType == 1) {
                ArrayList<PointF> points = new ArrayList<>();
                for (Point p : originPoints) {
                    // Points are turned into fractions before encoding, so (200, 300) with scales
                    // 800 and 600 gives (0.25, 0.5).
                    points.add(new PointF((float) p.x / wScale, (float) p.y / hScale));
                }
                shape.encodeType = 1;
                shape.points = PointCodec.encodePoints(points);
            } else {
                // For any encodeType other than 1, each point becomes a pair of four-decimal
                // strings serialised as a JSON array, and encodeType is set to 0.
                ArrayList<LPShapeModel.ShapePoint> points = new ArrayList<>();
                for (Point p : originPoints) {
                    points.add(new LPShapeModel.ShapePoint(formatRatio(p.x, wScale), formatRatio(p.y, hScale)));
                }
                shape.encodeType = 0;
                shape.points = LPJsonUtils.gson.toJson(points);
            }
        } else if (src instanceof ArrowShape) {
            shape.name = LPConstants.ShapeType.Arrow;
            shape.endX = formatRatio(((ArrowShape) src).getEndX(), wScale);
            shape.endY = formatRatio(((ArrowShape) src).getEndY(), hScale);
            shape.fillStyle = colorToHex(src.getPaint().getColor());
            // Stored as a fraction of the width after truncating to whole pixels, which is the
            // inverse of the scaling in createShape.
            shape.thickness = formatRatio((int) src.getPaint().getStrokeWidth(), wScale);
        } else if (src instanceof TextShape) {

        } else if (src instanceof PointShape) {

        }
        return shape;
    }

    private static String formatRatio(int value, int scale) {
        // E.g. 200 px with scale 800 gives "0.2500". Formats with a dot decimal separator.
        return String.format(Locale.US, "%.4f", (float) value / scale);
    }

    private static String colorToHex(int color) {
        // The alpha is masked off and the RGB part is padded to six hex digits. So 0xFFFF0000
        // becomes "#ff0000".
        return "#" + String.format("%06x", color & 0xFFFFFF);
    }
}
