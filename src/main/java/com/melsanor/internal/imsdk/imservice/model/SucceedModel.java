package com.melsanor.internal.imsdk.imservice.model;

/**
 * Result of a request that only succeeds or fails.
 */
public class SucceedModel extends BaseModel {
    private boolean mSucceeded;

    public SucceedModel(boolean succeeded) {
        mSucceeded = succeeded;
    }

    public boolean getSucceeded() {
        return mSucceeded;
    }

    public void setSucceeded(boolean succeeded) {
        mSucceeded = succeeded;
    }
}
