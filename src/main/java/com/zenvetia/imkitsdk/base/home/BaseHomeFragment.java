/*
 * Home-tab fragment that also handles back presses and scroll-to-top requests.
 */
package com.zenvetia.imkitsdk.base.home;

public abstract class BaseHomeFragment extends BaseFragment implements OnBackPressed{
    public abstract void onScroll2Top(boolean toTop);
}
