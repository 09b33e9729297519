package com.zenvetia.message.entity;

/**
 * Ordinal becomes the stored message type; never reorder, only append.
 */
public enum ChatType {
    SINGLE,     //单聊
    GROUP,      //一般群聊
    TEACHER,    //学习指导老师
    DUTY_TEACHER,   //值班老师
    COUNSELOR,  //学习辅导老师
}
