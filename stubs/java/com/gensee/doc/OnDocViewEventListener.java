/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

/** Touches on a document view. */
public interface OnDocViewEventListener {
    boolean onDoubleClicked(IGSDocView view);

    boolean onSingleClicked(IGSDocView view);

    boolean onEndHDirection(IGSDocView view, int direction, int distance);
}
