/*
 * Empty marker interface extending ARouter's IProvider, so implementations can be looked up as
 * ARouter services.
 */
package com.zenvetia.core.delegate.application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IApplicationDelegate extends IProvider{
}
