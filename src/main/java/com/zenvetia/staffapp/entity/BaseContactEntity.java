package com.zenvetia.staffapp.entity;

/**
 * 联系人基类
 */
public abstract class BaseContactEntity{

}
