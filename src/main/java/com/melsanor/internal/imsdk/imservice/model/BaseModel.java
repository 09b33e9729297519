package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

/**
 * Common type of what the SDK hands to the app: push models, message models and results.
 */
public class BaseModel implements Serializable {
}
