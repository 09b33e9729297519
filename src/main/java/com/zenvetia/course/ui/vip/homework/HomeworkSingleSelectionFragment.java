/*
 * Shows one single-choice homework question from a paged set, taken from the QuestionDetailEntity
 * in the arguments Bundle at index position. onActivityCreated reads the arguments, and init then
 * builds the stem and one inflated row per option and restores any earlier answer. When the
 * homework was submitted, init also marks rows right or wrong, fills the answer and analysis panel
 * and disables the rows. Tapping a row highlights its letter, maps the letter back to an option
 * id, writes that id into the shared entity and passes the whole entity to the host through
 * OnHomeworkDataChangeListener. optionIndex is the highlighted row index read by every highlight
 * routine, and answer timing runs from onStart to onPause.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.QuestionAnimUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ImageTextLayout;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OnDataChangeListener;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.OptionBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSingleSelectionFragment extends Fragment {
	private static final String TAG = "HomeworkSingleSelectionFragment";
	@BindView(R.id.question_single_type)
	ImageTextLayout quesType;
	@BindView(R.id.ll_single_selection)
	LinearLayout optionLayout;
	@BindView(R.id.answer_detail_ll)
	View viewAnswerDetail;
	@BindView(R.id.homework_ll_answer_result_right)
	LinearLayout llAnswerRight;
	@BindView(R.id.homework_ll_answer_result_error)
	LinearLayout llAnswerError;
	@BindView(R.id.homework_my_answer_or_keys)
	ImageTextLayout homeworkMyAnswerOrKeys;
	@BindView(R.id.homework_answer_or_keys)
	ImageTextLayout tvAnswer;
	@BindView(R.id.tv_question_examPoint)
	ImageTextLayout tvExamPoint;
	@BindView(R.id.tv_question_analysis)
	ImageTextLayout tvAnalysis;

	@BindView(R.id.ll_short_answer_detail)
	LinearLayout llShortAnswerDetail;
	@BindView(R.id.rl_short_answer_material)
	RelativeLayout rlMaterial;
	@BindView(R.id.short_answer_layout_content)
	ExerciseImageTextLayout imageTextLayout;
	//收起
	@BindView(R.id.iv_short_answer_up_icon)
	ImageView iv_arrow_up;
	//展开
	@BindView(R.id.iv_short_answer_down_icon)
	ImageView iv_arrow_down;

	private LayoutInflater mInflater;
	private OnDataChangeListener onDataChangeListener;
	private OnHomeworkDataChangeListener onHomeworkDataChangeListener;
	private QuestionDetailEntity.QuestionListEntity entity;
	/**
	 * Letters are given to rows by index, so row 0 is "A"; a question with more than 26 options
	 * would index past this array while building rows.
	 */
	private String[] options = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private boolean isSelected = false;
	private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards = new ArrayList<>();
	private ArrayList<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList;
	private QuestionDetailEntity datas;
	private List<View> optionViews;
	private OptionBasePresenter mPresenter;
	private HomeworkDetailActivity act;
	public static final String BUNDLE_KEY = "bundle_key";
	public static final String BUNDLE_KEY_INT = "bundle_key_int";
	/**
	 * Carries the hasSubmit flag, written with putBoolean and read back with getBoolean.
	 */
	public static final String BUNDLE_KEY_LIST = "bundle_Key_list";
	private String typeCode;
	/**
	 * Row index of the chosen option; -1 means no row is highlighted, because no row index equals
	 * it.
	 */
	private int optionIndex = -1;
	/**
	 * Row of the correct option, set by getRightAnswer; stays 0 when no option id matches.
	 */
	private int myResultIndex;
	/**
	 * Letter text of the last tapped row, such as "B"; getMyOptions turns it back into an option
	 * id.
	 */
	private String myResultList;
	/**
	 * Comma-terminated option-id string such as "12,"; onStart re-applies it through setMyAnswer.
	 */
	private String myAnswer = "";
	private boolean hasSubmit;
	private int position;
	private long answerTime = 0;
	/**
	 * Seconds of the latest started-to-paused stretch, kept across recreation through the saved
	 * state.
	 */
	private int responseTime = 0;


	/**
	 * Material height captured when collapsing and reused to expand; it is 0 if expand runs before
	 * any collapse.
	 */
	private int height;

	/**
	 * The three values are read back in onActivityCreated, not in onCreate.
	 */
	public static HomeworkSingleSelectionFragment newInstance(QuestionDetailEntity entity, int position, boolean hasSubmit) {
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY, entity);
		args.putInt(BUNDLE_KEY_INT, position);
		args.putBoolean(BUNDLE_KEY_LIST, hasSubmit);
		HomeworkSingleSelectionFragment fragment = new HomeworkSingleSelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Each reference is set only when the host implements that type and otherwise stays null;
		// setOptions and the tap path use act and the homework listener without a check.
		if (context instanceof HomeworkDetailActivity) {
			act = (HomeworkDetailActivity) context;
		}
		if (context instanceof OnDataChangeListener) {
			onDataChangeListener = (OnDataChangeListener) context;
		}
		if (context instanceof OnHomeworkDataChangeListener) {
			onHomeworkDataChangeListener = (OnHomeworkDataChangeListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.homework_single_selection_question, container, false);
		ButterKnife.bind(this, fragmentView);
		// Kept so setQuestionAndOption, which runs later from onActivityCreated, can inflate one
		// row per option.
		mInflater = inflater;
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			datas = bundle.getParcelable(BUNDLE_KEY);
			position = bundle.getInt(BUNDLE_KEY_INT);
			hasSubmit = bundle.getBoolean(BUNDLE_KEY_LIST);
			// If the data or question list is missing, the caught exception leaves entity null and
			// init returns at once, but setListeners still runs.
			try {
				entity = datas.getQuestionList().get(position);
				myAnswer = entity.getQuestionResult();
				questionCards = datas.getCardList();
				optionList = entity.getOptionList();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		init();
		setListeners();
		// Read after init; onStart then recomputes optionIndex from myAnswer whenever that string
		// is non-empty, overriding this value.
		if (savedInstanceState != null) {
			optionIndex = savedInstanceState.getInt("optionIndex", -1);
			responseTime = savedInstanceState.getInt("responseTime");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		answerTime = System.currentTimeMillis();
		// Re-applies the current answer each time the fragment starts.
		setMyAnswer(myAnswer);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Integer division truncates, so 4500 ms gives 4; the value replaces the previous one
		// rather than adding to it.
		int time = (int) ((System.currentTimeMillis() - answerTime) / 1000);
		responseTime = time;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("optionIndex", optionIndex);
		outState.putInt("responseTime", responseTime);
	}

	private void init() {
		if (datas == null || entity == null) return;
		setQuestionAndOption();
		// A material value of 1 shows the collapsible material panel above the options.
		if (entity.getHasMaterial() == 1) {
			llShortAnswerDetail.setVisibility(View.VISIBLE);
			String material = entity.getMaterial();
			imageTextLayout.setContent(material);
		}
		//判断用户是否有作答结果
		int isAnswered = entity.getIsAnswered();
		// -1 means no stored answer; on the submitted path 1 shows the right banner and 0 the
		// wrong banner.
		if (isAnswered != -1) {
			getMyAnswer();
		}
		if (hasSubmit) {
			//做过答案展示
			if (isAnswered == 1) {
				llAnswerRight.setVisibility(View.VISIBLE);
				llAnswerError.setVisibility(View.GONE);
			} else if (isAnswered == 0) {
				llAnswerRight.setVisibility(View.GONE);
				llAnswerError.setVisibility(View.VISIBLE);
			}
			// getRightAnswer must run before setSubmintOptions, which reads myResultIndex to mark
			// the correct row.
			getRightAnswer();
			setSubmintOptions();
			setResult();
		}
	}

	/**
	 * Uses only the first id in the stored result, so "12,15" gives 12. It picks the row whose
	 * option id matches, with the last match winning, leaves optionIndex unchanged when none
	 * matches, and throws NumberFormatException when that id is not numeric.
	 */
	private void getMyAnswer() {
		String questionResult = entity.getQuestionResult();
		if (TextUtils.isEmpty(questionResult)) return;
		String[] split = questionResult.split(",");
		int ans = Integer.parseInt(split[0]);
		for (int i = 0; i < optionList.size(); i++) {
			if (optionList.get(i).getId() == ans) {
				optionIndex = i;
			}
		}
		setOptions();
	}

	/**
	 * Same mapping as getMyAnswer but from the myAnswer field, which a tap may have updated, so a
	 * restarted fragment re-highlights the tapped row.
	 */
	private void setMyAnswer(String myAnswer) {
		if (TextUtils.isEmpty(myAnswer)) return;
		String[] split = myAnswer.split(",");
		int ans = Integer.parseInt(split[0]);
		for (int i = 0; i < optionList.size(); i++) {
			if (optionList.get(i).getId() == ans) {
				optionIndex = i;
			}
		}
		setOptions();
	}

	/**
	 * With option ids [10, 12, 15] and result "15," this sets myResultIndex to 2.
	 */
	private void getRightAnswer() {
		String resultContent = entity.getResultContent();
		if (TextUtils.isEmpty(resultContent)) return;
		String[] split = resultContent.split(",");
		int ans = Integer.parseInt(split[0]);
		for (int i = 0; i < optionList.size(); i++) {
			if (optionList.get(i).getId() == ans) {
				myResultIndex = i;
			}
		}
	}

	/**
	 * 设置题干和选项
	 */
	private void setQuestionAndOption() {
		//设置题干
		optionViews = new ArrayList<>();
		int questionSize = datas.getQuestionList().size();
		// For position 2 in a set of 10 the prefix is "3/10(单选题)", which is passed alone and also
		// in front of the title.
		String s = (position + 1) + "/" + questionSize + "(" + "单选题" + ")";
		quesType.setContent(s, s + (entity.getTitle()), "title");
		// A disable value of 1 builds no option rows, leaving optionViews empty so the highlight
		// loops do nothing.
		if (1 != entity.getIsDisable()) {
			List<QuestionDetailEntity.QuestionListEntity.OptionListEntity> optionList = entity.getOptionList();
			if (optionList == null || optionList.size() == 0) {
				return;
			}
			int optionCount = optionList.size();
			for (int i = 0; i < optionCount; i++) {
				View optionItem = mInflater.inflate(R.layout.homework_option_item, null);
				ImageTextLayout optionTitle = (ImageTextLayout) optionItem.findViewById(R.id.homework_title);
				TextView optionLetter = (TextView) optionItem.findViewById(R.id.homework_option);
				ImageView ivOption = (ImageView) optionItem.findViewById(R.id.homework_option_icon);
				optionLetter.setText(options[i]);
				optionTitle.setContent(null, optionList.get(i).getOptioncolContent(), "content");
				optionLayout.addView(optionItem);
				// Only the letter TextViews are collected, not whole rows; setOptions casts each
				// entry back to TextView.
				optionViews.add(optionLetter);
				final int selected = i;
				optionItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//初始化状态
						for(View option : optionViews) {
							// Each pass greys one letter, then re-applies red to the tapped row's
							// letter and re-reports the answer, so after the loop only the tapped
							// letter is red.
							option.setBackgroundResource(R.drawable.radius_line_bg_grey);
							((TextView)option).setTextColor(ContextCompat.getColor(act,R.color.color_interest_normal));
							//下面设置选中状态
							TextView option_choice = (TextView) view.findViewById(R.id.homework_option);
							option_choice.setBackgroundResource(R.drawable.radius_line_bg_red);
							option_choice.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
							// The letter, not the index, is what getMyOptions converts into the
							// stored option id.
							myResultList = option_choice.getText().toString();
							getMyanswerForActicity();
							optionIndex = selected;
						}
					}
				});
			}
		}
	}

	/**
	 * 按optionIndex高亮当前选中的选项
	 */
	private void setOptions() {
		// Recolours every letter from optionIndex, so -1 leaves them all grey; act must be
		// non-null here.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < optionViews.size(); i++) {
					TextView view = (TextView) optionViews.get(i);
					if (optionIndex == i) {
						view.setBackgroundResource(R.drawable.radius_line_bg_red);
						view.setTextColor(ContextCompat.getColor(act, R.color.question_selected_red));
					} else {
						view.setBackgroundResource(R.drawable.radius_line_bg_grey);
						view.setTextColor(ContextCompat.getColor(act, R.color.color_interest_normal));
					}
				}
			}
		});
	}

	/**
	 * 利用setSubmintOptions查看当前optionIndex选择的是否正确选项，向相应的选项设置背景
	 */
	private void setSubmintOptions() {
		// Rows are read from optionLayout in the order they were added, which matches optionList
		// order.
		if (act == null) return;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				List<View> optionlist = new ArrayList<>();
				for (int i = 0; i < optionLayout.getChildCount(); i++) {
					View itemView = optionLayout.getChildAt(i);
					optionlist.add(itemView);
				}
				int isAnswered = entity.getIsAnswered();
				//正确时选中选项 或者用户已做出选择的选项设置背景
				if (isAnswered == 1) {
					for (int i = 0; i < optionlist.size(); i++) {
						//选项的图标对相应item视图的操作
						View item = optionlist.get(i);
						ImageView option_icon = (ImageView) item.findViewById(R.id.homework_option_icon);
						// On a correct answer only the chosen row gets the right icon.
						if (optionIndex == i) {
							option_icon.setBackgroundResource(R.drawable.right_tip_icon);
							option_icon.setVisibility(View.VISIBLE);
						}
					}
				} else if (isAnswered == 0) {
					//答错的时候设置背景
					for (int i = 0; i < optionlist.size(); i++) {
						View item = optionlist.get(i);
						ImageView option_icon = (ImageView) item.findViewById(R.id.homework_option_icon);
						//选项的图标对相应习题视图的操作
						if (optionIndex == i) {
							option_icon.setBackgroundResource(R.drawable.error_tip_icon);
							option_icon.setVisibility(View.VISIBLE);
						}
						// Applied after the error icon, so when both indices are the same row that
						// row ends with the right icon.
						if (myResultIndex == i) {
							option_icon.setBackgroundResource(R.drawable.right_tip_icon);
							option_icon.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	/**
	 * 设置材料区域的收起和展开
	 */
	private void setListeners() {
		iv_arrow_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_arrow_up.setVisibility(View.GONE);
				iv_arrow_down.setVisibility(View.VISIBLE);
				//点击箭头收起
				height = rlMaterial.getHeight();
				QuestionAnimUtil.closeAnim(act, rlMaterial, height);
			}
		});

		iv_arrow_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_arrow_up.setVisibility(View.VISIBLE);
				iv_arrow_down.setVisibility(View.GONE);
				//点击箭头展开
				QuestionAnimUtil.openAnim(rlMaterial, height);
			}
		});
	}

	private void getMyanswerForActicity() {
		myAnswer = getMyOptions();
		// Writes into the shared entity so the host sees the answer inside the object passed to
		// getAnswerForMy.
		datas.getQuestionList().get(position).setQuestionResult(myAnswer);
		onHomeworkDataChangeListener.getAnswerForMy(datas);
	}

	/**
	 * With ids [10, 12, 15] and tapped letter "B" this returns "12,"; with no tapped letter it
	 * returns "".
	 */
	public String getMyOptions() {
		if (TextUtils.isEmpty(myResultList)) return "";
		String answerIds = "";
		for (int i = 0; i < options.length; i++) {
			if (myResultList.equals(options[i])) {
				answerIds = optionList.get(i).getId() + ",";

			}
		}
		return answerIds;
	}

	private void setResult() {
		// The panel is filled first, then the rows stop accepting taps.
		setAnswerAnalysis();
		setOptionsUnClickable();
	}

	/**
	 * 设置选项不可点击
	 */
	private void setOptionsUnClickable() {
		for (int i = 0; i < optionLayout.getChildCount(); i++) {
			View itemView = optionLayout.getChildAt(i);
			// Turns off clicks on the rows already built, which is why init builds the rows before
			// this runs.
			itemView.setClickable(false);
		}
	}

	/**
	 * 设置答案、我的答案、考点和解析
	 */
	private void setAnswerAnalysis() {

		viewAnswerDetail.setVisibility(View.VISIBLE);
		String myAnswer = "";
		//设置"正确答案"部分
		String resultContent = entity.getResultContent();
		String resultCode = "";
		if (!TextUtils.isEmpty(resultContent)) {
			// Each option id is compared with the first listed correct id, and the matching row's
			// letter becomes the displayed answer.
			String[] splits = resultContent.split(",");
			for (int i = 0; i < optionList.size(); i++) {
				QuestionDetailEntity.QuestionListEntity.OptionListEntity optionListEntity = optionList.get(i);
				int id = optionListEntity.getId();
				if (id == Integer.parseInt(splits[0])) {
					resultCode = options[i];
				}
			}
		}
		//设置"我的答案"部分
		String questionResult = entity.getQuestionResult();
		if (!TextUtils.isEmpty(questionResult)) {
			String[] split = questionResult.split(",");
			int ans = Integer.parseInt(split[0]);
			for (int i = 0; i < optionList.size(); i++) {
				if (optionList.get(i).getId() == ans) {
					myAnswer = options[i];
				}
			}
		}
		// Each label is passed alone and also prefixed to its value, like the title prefix in
		// setQuestionAndOption.
		tvAnswer.setContent("正确答案:", "正确答案:" + resultCode, "analysis");
		homeworkMyAnswerOrKeys.setContent("我的答案:", "我的答案:" + myAnswer, "analysis");
		tvExamPoint.setContent("考点:", "考点:"+entity.getExamPoint(), "analysis");
		tvAnalysis.setContent("解析:", "解析:" + entity.getExpertContent(), "analysis");
	}
}
