/*
 * Plain data holder for one link in the post text: its kind, its character range, its target url
 * and its text.
 */
package com.zenvetia.core.ui.customView.weiboview;

public class WeiboLinkSpec {
    public final static int TYPE_WEBLINK = 1; // url
    public final static int TYPE_AT = 2; // @
    public final static int TYPE_TOPIC = 3; // 话题
    public final static int TYPE_COLLAPSE = 4; // fold

    public int start;
    public int end;

    public int type; // TYPE_WEBLINK ,TYPE_AT, TYPE_TOPIC, TYPE_COLLAPSE
    public String url;
    public String content;

    /**
     * Builds a spec for the fold marker; only the type is set, and range, url and content keep
     * their defaults.
     */
    public static WeiboLinkSpec obtainCollapseSpec() {
        WeiboLinkSpec spec = new WeiboLinkSpec();
        spec.type = TYPE_COLLAPSE;
        return spec;
    }
}
