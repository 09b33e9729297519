/*
 * Host callbacks; the fragment shown calls only getAnswerForMy, passing the whole updated set.
 */
package com.zenvetia.course.ui.vip.homework;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;

public interface OnHomeworkDataChangeListener {
	void getAnswerForMy(QuestionDetailEntity entity);

	void nextQuestion();

	void lastQuestion();
}
