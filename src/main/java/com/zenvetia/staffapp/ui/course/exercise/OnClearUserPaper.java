/*
 * Receives the tree node whose clear button was tapped in the adapter.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import com.zenvetia.staffapp.entity.KnowledgeTreeEntity;

public interface OnClearUserPaper {

    void onClearUserPaper(KnowledgeTreeEntity tree);
}
