/*
 * Runs one synchronous HTTP call and turns the response text into a typed result. Builder collects
 * the host URI, client, upload and header fetchers, flags, timeouts and parsing choice. build()
 * picks a request creator and copies these values into a new request. execute(bundle) asks that
 * creator for an OkHttpRequestBuilder, applies the unsafe flag and any positive timeouts, and runs
 * the call. It reads the body as a string, always closes the response, then parses the string with
 * the ResultConverter or, when no converter is set, with Gson into the result class.
 */
package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvetia.core.mvp.action.SimpleAction;
import com.zenvetia.core.net.OkHttp.RequestCallDecorator;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 根据响应情况 不同 使用不同的解析方式
 */
public class ZenvetiaApiRequest<R> implements SimpleAction<R> {

  private static String TAG = "Action";
  private OkHttpClient mOkHttpClient;
  /**
   * A value of 0 or below leaves the call's own timeout in place, because execute only applies
   * positive values.
   */
  long mReadTimeOut;
  long mWriteTimeOut;
  long mConnTimeOut;


  /**
   * Chosen once in build() from the upload fetcher and the POST flag, then reused by every execute
   * call.
   */
  private IRequestCreator mRequestCreator;
  private String mHostUri;

  private ResultConverter<R> mConverter;

  private Class<? extends R> mClass;

  private ZenvetiaApiRequest() {
  }

  @Override
  public R execute(Bundle bundle) throws Throwable {

    // The creator gets the bundle and the structure flag; what the flag changes depends on the
    // creator.
    OkHttpRequestBuilder builder = mRequestCreator.create(bundle, mZenvetiaApiStructure);
    // Form builders get unsafe() called on them; any other builder gets an "Unsafe: True" header
    // instead.
    if (mUnsafe) {
      if (builder instanceof ZenvetiaPostFormBuilder) {
        ((ZenvetiaPostFormBuilder) builder).unsafe();
      } else {
        builder.addHeader("Unsafe", "True");
      }
    }
    RequestCall call = builder.build();
    if (mReadTimeOut > 0) {
      call.readTimeOut(mReadTimeOut);
    }
    if (mWriteTimeOut > 0) {
      call.writeTimeOut(mWriteTimeOut);
    }
    if (mConnTimeOut > 0) {
      call.connTimeOut(mConnTimeOut);
    }
    // The configured client is handed over only when the call is a RequestCallDecorator; for any
    // other call type mOkHttpClient has no effect.
    if (call instanceof RequestCallDecorator) {
      if (mOkHttpClient != null) {
        ((RequestCallDecorator) call).setOkHttpClient(mOkHttpClient);
      }
    }
    Response response = null;
    String respStr = null;
    try {
      response = call.execute();
      // A non-2xx status becomes an IOException, so a 500 reply fails with "response's code is :
      // 500". The exception is logged and rethrown after the finally block closes the response.
      if (!response.isSuccessful()) {
        throw new IOException("request failed , response's code is : " + response.code());
      }

      ResponseBody body = response.body();
      // With no body, respStr stays null and that null is passed on to the converter or to Gson.
      // Gson returns null for a null string.
      if (body != null) {
        // Reads the whole body into memory, so the response can be closed before parsing.
        respStr = body.string();
        Log.d(TAG, "request " + mHostUri + " succeed");
      }
    } catch (Exception e) {
      Log.e(TAG, "request " + mHostUri + " failed");
      throw e;
    } finally {
      if (response != null) {
        response.close();
      }
    }

    // The converter wins when both a converter and a class are set.
    if (mConverter != null) {
      return mConverter.convert(respStr);
    }
    if (mClass != null) {
      Gson gson = new Gson();
      return gson.fromJson(respStr, mClass);
    }
    // build() already refuses a request with neither a converter nor a class, so built instances
    // do not reach this line.
    throw new IllegalArgumentException("missing parameterized type");
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + mHostUri + "}";
  }


  private boolean mUnsafe;
  private boolean mZenvetiaApiStructure;


  /**
   * ZenvetiaApiRequest builder;
   */
  public static class Builder<E> {
    private OkHttpClient _httpClient;
    private UploadFileFetch _fileFetch;
    private HttpHeaderFetch _headerFetch;
    private String _hostUri;
    private ResultConverter<E> _convert;
    private boolean _unsafe;
    /**
     * Defaults to true; dontUseZenvetiaApiStructure() turns it off.
     */
    private boolean _zenvetiaApi = true;//默认启用
    /**
     * Defaults to true, but has no effect once an upload fetcher is set.
     */
    private boolean _usePost = true;//默认启用
    private Class<? extends E> _class;
    long _readTimeOut;
    long _writeTimeOut;
    long _connTimeOut;

    //when set to true , can not be changed after build is called.
    private AtomicBoolean _isBuildCalled = new AtomicBoolean(false);

    private void checkIsNotCallAfterBuild() {
      if (_isBuildCalled.get())
        throw new IllegalStateException("can not be called after #build(Context)");
    }

    public Builder<E> setOkHttpClient(OkHttpClient hc) {
      checkIsNotCallAfterBuild();
      _httpClient = hc;
      return this;
    }

    public Builder<E> setResultConverter(ResultConverter<E> convert) {
      checkIsNotCallAfterBuild();
      _convert = convert;
      return this;
    }

    public Builder<E> setResultClass(Class<? extends E> clz) {
      checkIsNotCallAfterBuild();
      _class = clz;
      return this;
    }

    public Builder<E> setUploadFileFetch(UploadFileFetch fetch) {
      checkIsNotCallAfterBuild();
      _fileFetch = fetch;
      return this;
    }

    public Builder<E> setHttpHeaderFetch(HttpHeaderFetch headerFetch) {
      checkIsNotCallAfterBuild();
      _headerFetch = headerFetch;
      return this;
    }

    public Builder<E> setHostUri(String uri) {
      checkIsNotCallAfterBuild();
      _hostUri = uri;
      return this;
    }

    public Builder<E> setUsePost(boolean usePost) {
      checkIsNotCallAfterBuild();
      _usePost = usePost;
      return this;
    }

    public Builder<E> unsafe() {
      checkIsNotCallAfterBuild();
      _unsafe = true;
      return this;
    }

    public Builder<E> dontUseZenvetiaApiStructure() {
      checkIsNotCallAfterBuild();
      _zenvetiaApi = false;
      return this;
    }


    /**
     * 设置每次读取操作的超时时间，如果时间太短可能会因为数据量大传输未完成导致接口调用失败
     */
    public Builder<E> readTimeOut(long timeout) {
      this._readTimeOut = timeout;
      return this;
    }

    /**
     * 设置每次写入操作的过程，如果时间太短可能会因为写入操作没有完成导致接口调用失败
     */
    public Builder<E> writeTimeOut(long timeout) {
      this._writeTimeOut = timeout;
      return this;
    }

    /**
     * 设置建立连接的超时时间，如果时间太短可能会因为连接服务器未完成导致接口调用失败
     */
    public Builder<E> connTimeOut(long timeout) {
      this._connTimeOut = timeout;
      return this;
    }


    /**
     * Picks the creator in this order. With a file fetcher, it uses PUT or a multipart POST
     * depending on useHttpPutMethod(). Without one, it uses POST or GET depending on usePost.
     */
    private IRequestCreator generateIRequestCreator(boolean usePost) {
      if (_fileFetch != null) {
        if (_fileFetch.useHttpPutMethod()) {//判断是否启用 Put方式上传数据
          return new HttpPutCreator(_headerFetch, _fileFetch, _hostUri);
        } else {//Post 方式上传文件
          return new HttpFilePostCreator(_headerFetch, _fileFetch, _hostUri);
        }
      }
      if (usePost) {
        return new HttpPostCreator(_headerFetch, _hostUri);
      } else {
        return new HttpGetCreator(_headerFetch, _hostUri);
      }
    }

    public ZenvetiaApiRequest<E> build() {
      // The flag is set before validation, so a build that fails on a missing host URI still locks
      // the builder's checked setters.
      _isBuildCalled.set(true);

      // Rejects both a null URI and an empty one.
      if (TextUtils.isEmpty(_hostUri)) {
        throw new IllegalArgumentException("need to set hostUri");
      }

      ZenvetiaApiRequest<E> action = new ZenvetiaApiRequest<>();
      action.mHostUri = _hostUri;
      action.mOkHttpClient = _httpClient;
      action.mRequestCreator = generateIRequestCreator(_usePost);

      action.mConverter = _convert;
      action.mClass = _class;
      action.mUnsafe = _unsafe;
      action.mZenvetiaApiStructure = _zenvetiaApi;
      action.mReadTimeOut = _readTimeOut;
      action.mWriteTimeOut = _writeTimeOut;
      action.mConnTimeOut = _connTimeOut;
      // This check runs after every field has been copied, so a failure throws away the partly
      // filled request.
      if (_convert == null && _class == null) {
        throw new IllegalArgumentException("call setResultConverter(...) or setResultClass first");
      }
      return action;
    }

  }

  /**
   * 解析结果接口
   */
  public interface ResultConverter<T> {
    /**
     * Receives the raw body text, which is null when the response had no body.
     */
    T convert(String responseJson) throws Throwable;
  }

}
