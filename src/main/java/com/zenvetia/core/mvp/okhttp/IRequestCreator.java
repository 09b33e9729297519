package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

interface IRequestCreator {
     /**
      * isZenvetia selects the Zenvetia builder variant in implementations that have one.
      */
     OkHttpRequestBuilder create(Bundle params, boolean isZenvetia) throws Throwable;
}
