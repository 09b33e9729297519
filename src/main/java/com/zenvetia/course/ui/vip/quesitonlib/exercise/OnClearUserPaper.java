/*
 * Callback the adapter fires when a row's clear button is tapped.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;

public interface OnClearUserPaper {

    void onClear(KnowledgeTreeEntity entity);
}
