/*
 * Base subscriber that forwards each item to _onNext and turns every error into a string code and
 * message for _onError. Errors are classified after walking the cause chain. An HttpException
 * yields its HTTP status, and a ServerException yields its own code and msg. Anything else, or a
 * null throwable, yields the fixed UNKNOWN code with a connection-failure message.
 */
package com.zenvetia.core.net.rx;

import com.zenvetia.core.util.L;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class RxRetrofitSubscribe<T> extends Subscriber<T> {

  public static final String UNKNOWN = "1000";
  public static final String REQUEST_FAILED = "连接失败，请检查您的网络设置";
  @Override
  public void onCompleted() {

  }

  @Override
  public void onNext(T t) {
    _onNext(t);
  }

  protected abstract void _onNext(T t);

  /**
   * @param code 返回值错误码
   * @param msg 返回值错误信息
   */
  protected abstract void _onError(String code, String msg);

  @Override
  public void onError(final Throwable throwable) {
    if (throwable != null) {
      Throwable _throwable = throwable;
      //沿 cause 链向下查找，取最底层异常的上一层
      Throwable cause = throwable;
      // Stops at the deepest cause and keeps the one above it: for A caused by B caused by C the
      // loop ends with _throwable B, and a throwable with no cause is classified itself.
      while(cause.getCause() != null){
        _throwable = cause;
        cause = cause.getCause();
      }
      if (_throwable instanceof  HttpException) {
        HttpException e = (HttpException) _throwable;
        /** 打印日志 */
        L.e("NET", _throwable.getMessage());
        /** 调用抽象方法，由各自实现类处理异常 */
        _onError(e.code() + "", e.code()+"网络错误");
      } else if (_throwable instanceof  ServerException){
        /** 打印日志 */
        L.e("NET", _throwable.getMessage());
        ServerException exception = (ServerException) _throwable;
        /** 调用抽象方法，由各自实现类处理异常 */
        _onError(exception.code, exception.msg);
      } else {
        /** 打印日志 */
        L.e("NET", _throwable.getMessage());
        /** 调用抽象方法，由各自实现类处理异常 */
        _onError(UNKNOWN, REQUEST_FAILED);
      }
    } else {
      /** 打印日志 */
      L.e("NET", "Exception.UNKNOWN");
      /** 调用抽象方法，由各自实现类处理异常 */
      _onError(UNKNOWN, REQUEST_FAILED);
    }
  }


}
