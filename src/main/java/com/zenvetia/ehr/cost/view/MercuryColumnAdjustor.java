/*
 * Maps a projection fraction to a column height fraction by linear interpolation between sorted
 * (projection, height percent) points, kept separately for outer and inner columns. The Builder
 * validates each point, sorts both lists, and checks an optional rule: below a projection limit,
 * outer columns get a fixed height. The Builder fills and returns a single instance, and build
 * marks it finished so a repeat call returns it unchanged.
 */
package com.zenvetia.ehr.cost.view;

import android.util.Pair;

import com.zenvetia.core.util.L;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MercuryColumnAdjustor {
    private static String TAG = "TEST";

    private MercuryColumnAdjustor() {
    }

    /**
     * Set by build; a later build call logs an error and returns without re-sorting or
     * re-validating.
     */
    private boolean mBuilded;
    float mFixHeightPercent;
    float mOuterPercentLimit;

    /**
     * Each pair holds a projection in [0,1] and a height in [0,100], sorted by projection in
     * build.
     */
    LinkedList<Pair<Float, Integer>> outPrjList = new LinkedList<>();
    LinkedList<Pair<Float, Integer>> inPrjList = new LinkedList<>();

    public float getOuterColumnHeightPercent(float projection) {
        // The fixed height applies only when a limit is set and the projection is strictly below
        // it, e.g. limit 0.05 and fix 15 give 0.15 for projection 0.03.
        if(mOuterPercentLimit>0 && mOuterPercentLimit > projection){
            return mFixHeightPercent;
        }
        return calc(outPrjList, projection);
    }

    public float getInnerColumnHeightPercent(float projection) {
        return calc(inPrjList, projection);
    }

    /**
     * head is the last point at or below prj, starting from an implicit (0, 0) point. tail is the
     * first point above prj. With points (0.1,33),(1,67) and prj 0.55: scale = 34 / 0.9 ≈ 37.78,
     * result = (37.78 * 0.45 + 33) / 100 = 0.50. With prj 0.05, interpolation runs from (0,0): 330
     * * 0.05 / 100 = 0.165.
     */
    private static float calc(LinkedList<Pair<Float, Integer>> list, float prj) {
        Pair<Float, Integer> head = new Pair<>(0f, 0);
        Pair<Float, Integer> tail = null;
        Iterator<Pair<Float, Integer>> iterator = list.iterator();
        while (iterator.hasNext()) {
            Pair<Float, Integer> cur = iterator.next();
            // Strict comparison: a point equal to prj becomes head, so its own height is returned
            // exactly.
            if (cur.first > prj) {
                tail = cur;
                break;
            }
            head = cur;
        }
        if (tail == null) {
            // At or beyond the last point, its height is returned. With an empty list, the
            // projection is returned unchanged.
            return list.isEmpty() ? prj : head.second / 100f;
        }
        float dpt = tail.first - head.first;
        float scale = (tail.second - head.second) / dpt;
        return (scale * (prj - head.first) + head.second) / 100;
    }

    /**
     * Builds a sample configuration and discards the result.
     */
    public static void main(String[] args) {
        Builder builder = new Builder();
        builder.addOuterProjectionRange(0.1f, 33)
                .addOuterProjectionRange(1, 67)
                .addInnerProjectionRange(0.15f, 33)
                .addInnerProjectionRange(0.3f, 67)
                .setOuterMinHeight(0.05f, 15)
                .build();
    }

    public static class Builder {
        MercuryColumnAdjustor adjustor = new MercuryColumnAdjustor();

        /**
         * Both values must be positive. The height is stored as a fraction, e.g. 15 becomes 0.15.
         */
        public Builder setOuterMinHeight(float percentLimit, int fixHeightPercent) {
            if(percentLimit<=0 || fixHeightPercent<=0){
                throw new IllegalArgumentException();
            }
            adjustor.mOuterPercentLimit = percentLimit;
            adjustor.mFixHeightPercent = fixHeightPercent / 100f;
            return this;
        }

        public Builder addOuterProjectionRange(float prj, int height) {
            checkRange(prj);
            checkRange(height);
            adjustor.outPrjList.add(new Pair<>(prj, height));
            return this;
        }

        public Builder addInnerProjectionRange(float prj, int height) {
            checkRange(prj);
            checkRange(height);
            adjustor.inPrjList.add(new Pair<>(prj, height));
            return this;
        }

        private static void checkRange(float n) {
            if (n < 0 || n > 1) {
                throw new IllegalArgumentException(String.format("first percent %f not in range [0~1]",n));
            }
        }

        private static void checkRange(int n) {
            if (n < 0 || n > 100) {
                throw new IllegalArgumentException(String.format("second percent %d not in range [0~100]",n));
            }
        }

        public MercuryColumnAdjustor build() {
            if (adjustor.mBuilded) {
                L.e(TAG, "build has been already called");
                return adjustor;
            }
            sort(adjustor.outPrjList);
            sort(adjustor.inPrjList);
            L.d(TAG,adjustor.outPrjList.toString());
            L.d(TAG,adjustor.inPrjList.toString());
            // The check runs only when both the limit and the fixed height were set and outer
            // points exist. The lowest outer point must lie at or above the limit and be at least
            // as tall as the fixed height, so heights do not drop as projection rises.
            if (adjustor.outPrjList.size() > 0 && adjustor.mFixHeightPercent>0 && adjustor.mOuterPercentLimit>0) {
                Pair<Float, Integer> first = adjustor.outPrjList.getFirst();
                if(first.first < adjustor.mOuterPercentLimit){
                    throw new IllegalArgumentException("OuterPercentLimit is not greater than first OuterProjectionRange");
                }
                // the range height is in [0~100], the fixed height is a fraction
                if(first.second / 100f < adjustor.mFixHeightPercent){
                    throw new IllegalArgumentException("FixHeightPercent is not greater than first OuterProjectionRange");
                }
            }
            adjustor.mBuilded = true;
            return adjustor;
        }

        private static void sort(List<Pair<Float, Integer>> list) {
            Collections.sort(list, new Comparator<Pair<Float, Integer>>() {
                @Override
                public int compare(Pair<Float, Integer> lhs, Pair<Float, Integer> rhs) {
                    // The difference is scaled by 100 and truncated, so projections less than 0.01
                    // apart compare equal. They keep insertion order because Collections.sort is
                    // stable.
                    return (int) ((lhs.first - rhs.first) * 100);
                }
            });
        }
    }
}
