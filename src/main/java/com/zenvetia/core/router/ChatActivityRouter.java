/*
 * Holds string constants only: keys for intent extras and role values, so the code that puts an
 * extra and the code that reads it can share one spelling.
 */
package com.zenvetia.core.router;

public class ChatActivityRouter {
    public static final String EXTRA_CHAT_MESSAGE_ENTITY = "chat_message_entity";
    public static final String EXTRA_IS_ON_LINE = "is_on_line";
    public static final String ROLE_TEACHER = "teacher";
    public static final String ROLE_ON_DUTY_TEACHER = "dutyteacher";
    public static final String ROLE_COUNSELOR = "counselor";
    public static final String EXTRA_IS_ON_DUTY = "is_on_duty";
    public static final String EXTRA_TEACHER_DUTY = "EXTRA_TEACHER_DUTY";

}
