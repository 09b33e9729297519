package com.zenvetia.staffapp.ui.bbs;

import com.zenvetia.staffapp.entity.TopicEntity;

import java.io.Serializable;

/**
 * Serializable so it can be stored in a Bundle or Intent extra. Subclasses must then hold only
 * serializable state.
 */
abstract class OnTopicChoose implements Serializable {
    abstract void onTopicChosen(TopicEntity topic);
}
