package com.zenvetia.message.work.entity;

import java.io.Serializable;

/**
 * A teacher's card. AnniversaryActivity keeps a field of this type; the card it shows is read
 * from AnniversaryEntity, so nothing is stored here.
 */
public class TeacherCardEntity implements Serializable {
}
