/*
 * Enumerates nine row kinds; image and text each have separate me and other constants.
 */
package com.zenvetia.message.ui.chat;

public enum RenderType {
    WELCOME_TYPE,   //问候语
    NOT_FRIEND_TYPE,    //未关注打招呼
    IMG_ME_TYPE,
    IMG_OTHER_TYPE,
    COMMANDED_TYPE,
    UNCOMMANDND_TYPE,
    FILE_TYPE,
    TEXT_ME_TYPE,
    TEXT_OTHER_TYPE,
}
