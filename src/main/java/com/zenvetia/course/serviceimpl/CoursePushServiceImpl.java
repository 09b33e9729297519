/*
 * Registers, under this router path, an implementation of CoursePushService whose push and init
 * methods both do nothing.
 */
package com.zenvetia.course.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.router.messageservice.mipushservice.CoursePushService;

/**
 * 课程推送，阿里路由
 */
@Route(path = "/course/CoursePushServiceImpl")
public class CoursePushServiceImpl implements CoursePushService {

    @Override
    public void normalPushMessage(String title, String content) {

    }

    @Override
    public void init(Context context) {

    }
}
