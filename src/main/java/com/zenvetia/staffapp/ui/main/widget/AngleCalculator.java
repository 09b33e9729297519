/*
 * Places a run of items evenly between a start and end angle, turning an item's 1-based index into
 * integer X or Y offsets on a circle of given radius. Angles are taken mod 360 and kept in
 * radians, and getX and getY use the start plus the step times (index minus one).
 */
package com.zenvetia.staffapp.ui.main.widget;

/**
 * 根据指定的半径计算坐标的帮助类
 */

public class AngleCalculator {
    private double startAngle; // 起始角度
    private double angleStep; // 角度增长

    private boolean sameStartEnd; // 是否首尾项相同

    public AngleCalculator(float startAngle, float endAngle, int itemCount) {
        sameStartEnd = (endAngle - startAngle == 0);

        this.startAngle = Math.toRadians(startAngle % 360);
        double endA = Math.toRadians(endAngle % 360);

        if (itemCount > 1) {
            // For example, start 90, end 180 and 3 items give a 45° step, so indexes 1 to 3 sit at
            // 90°, 135° and 180°, and getX(100, 2) gives -70.
            angleStep = (endA - this.startAngle) / (itemCount - 1);
            fixStep(endA, itemCount);
        }
    }

    /**
     * 获取指定半径上的X坐标
     *
     * @param angelIndex 从1开始
     */
    public int getX(int radius, int angelIndex) {
        double a = getAngle(angelIndex);
        // A zero step puts every index on the start angle, so the offset is multiplied by the
        // index instead: with start 0, getX(100, 3) gives 300.
        return angleStep == 0 ? (int) (Math.cos(a) * radius) * angelIndex : (int) (Math.cos(a) * radius);
    }

    /**
     * 获取指定半径上的坐标Y坐标
     *
     * @param angelIndex 从1开始
     */
    public int getY(int radius, int angelIndex) {
        double a = getAngle(angelIndex);
        return angleStep == 0 ? (int) (Math.sin(a) * radius) * angelIndex : (int) (Math.sin(a) * radius);
    }

    private void fixStep(double endA, int itemCount) {
        // When the ends differ but match mod 360, as with 0 to 360, the step would be zero. With 4
        // items it becomes 90°, giving 0°, 90°, 180° and 270°.
        if (!sameStartEnd && startAngle == endA) {
            // 从相同角度，加完一圈正好回到原位置
            double fullCircle2 = 2D * Math.PI / itemCount;
            if (angleStep < 0) {
                angleStep = -fullCircle2;
            } else {
                angleStep = fullCircle2;
            }
        }
    }

    private double getAngle(int angelIndex) {
        return startAngle + angleStep * (angelIndex - 1);
    }
}
