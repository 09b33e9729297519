/*
 * A countdown display that keeps the remaining time as six digit TextViews and counts them down
 * once a second. setTime splits hours, minutes and seconds into digits and shows the time layout,
 * while setDay shows only a day number instead. start schedules a Timer task every 1000 ms, and
 * that task posts to the handler, which runs tick. tick decrements the digits with borrowing, and
 * once every digit has borrowed it calls stopTimer, which cancels the timer and notifies the stop
 * listener.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.course.R;

import java.util.Timer;
import java.util.TimerTask;

public class FreeCourseDownTimerView extends LinearLayout{
	private Context context;

	private TextView hourTensView;
	private TextView hourOnesView;
	private TextView minuteTensView;
	private TextView minuteOnesView;
	private TextView secondTensView;
	private TextView secondOnesView;
	private TextView dayText;

	private View timeLayout;
	private View dayLayout;

	/**
	 * Non-null only while counting; start checks it, so repeated calls never schedule a second
	 * task.
	 */
	private Timer timer;

	private int hourTens;
	private int hourOnes;
	private int minuteTens;
	private int minuteOnes;
	private int secondTens;
	private int secondOnes;
	public FreeCourseDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_free_course_down_timer, this);
		hourTensView = (TextView) view.findViewById(R.id.id_hour_tens);
		hourOnesView = (TextView) view.findViewById(R.id.id_hour_ones);
		minuteTensView = (TextView) view.findViewById(R.id.id_minute_tens);
		minuteOnesView = (TextView) view.findViewById(R.id.id_minute_ones);
		secondTensView = (TextView) view.findViewById(R.id.id_second_tens);
		secondOnesView = (TextView) view.findViewById(R.id.id_second_ones);

		timeLayout = view.findViewById(R.id.id_timer_layout);
		dayLayout = view.findViewById(R.id.id_timer_day_layout);
		dayText = (TextView) view.findViewById(R.id.id_day_text);
	}

	public void start() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread, so it only posts a message; the
					// handler runs tick on the thread whose Looper it was created with.
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);

		}
	}

	/**
	 * The listener is notified whenever a running timer is stopped, whether from tick at timeout
	 * or from an outside call.
	 */
	public void stopTimer() {
		Log.d("jinlong", "stop  : " + timer);
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (stopListener != null)
				stopListener.onTimerStop();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tick();
		}
	};

	private OnTimerStopListner stopListener;

	public void setOnTimerStopListner(OnTimerStopListner stopListener) {
		this.stopListener = stopListener;
	}

	public interface OnTimerStopListner {
		void onTimerStop();
	}

	public void setDay(int day){
		timeLayout.setVisibility(GONE);
		dayLayout.setVisibility(VISIBLE);
		dayText.setText(day+"");
	}
	/**
	 * Invalid values are ignored silently; for example setTime(5, 7, 42) shows the digits 0 5, 0
	 * 7, 4 2.
	 */
	public void setTime(int hours, int minutes, int seconds) {
		if (minutes >= 60 || seconds >= 60 || hours < 0 || minutes < 0 ||seconds < 0)
			return;
		timeLayout.setVisibility(VISIBLE);
		dayLayout.setVisibility(GONE);
		hourTens = hours / 10;
		hourOnes = hours - hourTens * 10;
		minuteTens = minutes / 10;
		minuteOnes = minutes - minuteTens * 10;
		secondTens = seconds / 10;
		secondOnes = seconds - secondTens * 10;

		hourTensView.setText(hourTens + "");
		hourOnesView.setText(hourOnes + "");
		minuteTensView.setText(minuteTens + "");
		minuteOnesView.setText(minuteOnes + "");
		secondTensView.setText(secondTens + "");
		secondOnesView.setText(secondOnes + "");
	}

	/**
	 * The && chain moves to a higher digit only when the lower one borrowed; from 01:00:00, each
	 * of the seconds and minutes digits wraps and the hour ones digit goes from 1 to 0, giving
	 * 00:59:59.
	 */
	private void tick() {
		boolean timeOut = decrementOnes(secondOnesView);
		timeOut = timeOut && decrementTens(secondTensView);
		timeOut = timeOut && decrementOnes(minuteOnesView);
		timeOut = timeOut && decrementTens(minuteTensView);
		timeOut = timeOut && decrementOnes(hourOnesView);
		timeOut = timeOut && decrementTens(hourTensView);

		if (timeOut) {
			stopTimer();
		}
	}

	/**
	 * Tens digits of minutes and seconds run from 0 to 5, so an underflow wraps to 5 and returns
	 * true as a borrow.
	 */
	private boolean decrementTens(TextView view) {
		// The digit is read back from the view text, so the views, not the int fields set in
		// setTime, hold the running count.
		int tens = Integer.valueOf(view.getText().toString());
		tens--;
		if (tens < 0) {
			view.setText(5 + "");
			return true;
		} else {
			view.setText(tens + "");
			return false;
		}
	}

	/**
	 * Ones digits wrap from 0 to 9; true means the next digit up must be decremented.
	 */
	private boolean decrementOnes(TextView view) {
		int ones = Integer.valueOf(view.getText().toString());
		ones--;
		if (ones < 0) {
			view.setText(9 + "");
			return true;
		} else {
			view.setText(ones + "");
			return false;
		}
	}

}
