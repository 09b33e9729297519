/*
 * Runs a frame-stepped animation by reposting a Runnable through a Handler every 16 ms. start
 * derives a signed step from speed and the direction from startPos to endPos, calls
 * onAnimationStart and runs the first frame at once. Each frame passes the step to onAnimationStep
 * and then asks shouldContinue whether to post another. stop only clears the running flag, so an
 * already posted frame still arrives but does nothing. A listener must be set before start, since
 * start and each frame call it directly.
 */
package com.zenvetia.staffapp.ui.customview;

import android.os.Handler;
import android.os.Message;

public class AnimationController {

  interface OnAnimateListener {

    void onAnimationStart();

    void onAnimationStep(int step);

    boolean shouldContinue();

    void onAnimationEnd();
  }

  private static class AnimationHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // Ignores any message that is not a frame message or carries no Runnable.
      if (msg.what != messageWhat || msg.obj == null) {
        return;
      }
      ((Runnable) msg.obj).run();
    }
  }

  private static int messageWhat = 0x100;
  private static int defaultSpeed = 7;
  private static int frameDelay = 16;

  private int speed;
  private int startPos;
  private int endPos;
  private int step;
  private boolean running = false;
  private OnAnimateListener listener;
  /**
   * The Handler uses the no-argument constructor, so it binds to the looper of the thread that
   * calls create(), and frames run on that thread.
   */
  private AnimationHandler handler;

  private AnimationController(){
    this.speed = defaultSpeed;
    handler = new AnimationHandler();
  }

  public static AnimationController create(){
    return new AnimationController();
  }

  AnimationController setOnAnimateListener(OnAnimateListener listener){
    if (listener == null) {
      throw new IllegalArgumentException("onAnimateListener can not be null");
    }
    this.listener = listener;
    return this;
  }

  void start(int startPos, int endPos) {
    // Drops any frame still queued from an earlier start so that two frame chains never run at
    // once.
    handler.removeMessages(messageWhat);
    this.running = true;
    this.startPos = startPos;
    this.endPos = endPos;
    this.step = speed;

    // The step's sign follows the direction: for example, speed 7 from 0 to 100 gives +7, and from
    // 100 to 0 gives -7.
    if(this.endPos > this.startPos){
      this.step = Math.abs(speed);
    }else if(this.endPos < this.startPos){
      this.step = - Math.abs(speed);
    }else {
      // Equal positions end at once; onAnimationEnd fires without onAnimationStart.
      running = false;
      this.listener.onAnimationEnd();
      return;
    }

    this.listener.onAnimationStart();
    new RequireNextFrame().run();
  }

  void stop(){
    running = false;
  }

  public void setSpeed(int speed) {
    // A zero or negative speed falls back to the default of 7.
    if(speed <= 0) {
      this.speed = defaultSpeed;
    } else {
      this.speed = speed;
    }
  }

  class RequireNextFrame implements Runnable {
    @Override
    public void run() {
      if(running) {
        prepare();
        listener.onAnimationStep(step);
        if (listener.shouldContinue()) {
          postNextFrame();
        } else {
          stop();
          listener.onAnimationEnd();
        }
      }
    }

    private void prepare(){

    }

    private void postNextFrame() {
      Message message = handler.obtainMessage();
      message.what = messageWhat;
      message.obj = this;
      handler.sendMessageDelayed(message, frameDelay);
    }
  }
}
