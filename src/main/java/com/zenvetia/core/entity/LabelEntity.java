package com.zenvetia.core.entity;

import java.io.Serializable;

/**
 * A label of a call recording, as listed in RecordsEntity's labelList. No screen reads its
 * fields, so it keeps none.
 */
public class LabelEntity implements Serializable {
}
