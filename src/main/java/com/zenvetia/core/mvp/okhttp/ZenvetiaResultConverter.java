/*
 * Parses a JSON body into the subclass's declared result type and checks the result's flag. The
 * constructor reads that type from the subclass's generic superclass, so the type argument only
 * comes through with a subclass such as new ZenvetiaResultConverter<Foo>(){}. convert returns the
 * parsed result when its flag is "1". For any other flag it throws ZenvetiaApiException carrying
 * the server's error text, or the type name and flag.
 */
package com.zenvetia.core.mvp.okhttp;

import com.google.gson.Gson;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 使用泛型，可以简化解析过程
 */
public abstract class ZenvetiaResultConverter<T extends ZenvetiaBaseResult>
    implements ZenvetiaApiRequest.ResultConverter<T> {


  private Type tClass;

  /**
   * tClass stays null when the direct superclass is not parameterized, for example when a subclass
   * extends this class raw.
   */
  public ZenvetiaResultConverter() {

    Type type = this.getClass().getGenericSuperclass();
    if (type instanceof ParameterizedType) {
      Type[]
          types =
          ((ParameterizedType) type)
              .getActualTypeArguments();
      if (types != null && types.length > 0) {
        this.tClass = types[0];

      }
    }
  }


  @Override
  public T convert(String body) throws Throwable {
    Gson gson = new Gson();
    T result = gson.fromJson(body, tClass);
    // Only the exact string "1" counts as success. A flag of null or "0" goes to the error branch.
    if (!"1".equals(result.getFlag())) {
      String errorMsg = null;
      if (result.getError() != null) {
        errorMsg = result.getError();
      } else {
        //服务器未返回的情况
        errorMsg = String.format("[%s]\n flag is ", tClass.getTypeName()) + result.getFlag();
      }
      throw new ZenvetiaApiException(result.getFlag(), errorMsg);
    }
    return result;
  }



}
