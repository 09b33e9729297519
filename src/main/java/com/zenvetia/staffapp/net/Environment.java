/*
 * Three fixed deployment stages, DEBUG, STAGING and RELEASE, with no fields or methods.
 */
package com.zenvetia.staffapp.net;

public enum Environment
{
    DEBUG, STAGING, RELEASE
}
