/*
 * Implementors return whether they consumed the back press themselves.
 */
package com.zenvetia.imkitsdk.base.home;

public interface OnBackPressed {
    boolean onBackPressed();
}
