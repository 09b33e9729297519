package com.zenvetia.core.net;

/**
 * Lists three environments: debug, staging and release.
 */
public enum Environment {
  DEBUG,
  STAGING,
  RELEASE
}
