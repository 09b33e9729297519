/*
 * Empty subclass of the support library FileProvider that inherits its behavior unchanged.
 */
package com.zenvetia.core.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
