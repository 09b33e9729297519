/*
 * Plain result holder: a span flag plus reason and detail strings, defaulting to empty.
 */
package com.zenvetia.core.aop;

/*
 * 结果类
 */

public class SpanDetectResult {
    boolean isSpanned;
    String spanReason = "";
    String spanReasonDetail = "";
}
