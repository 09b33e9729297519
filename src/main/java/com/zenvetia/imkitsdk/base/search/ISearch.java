package com.zenvetia.imkitsdk.base.search;

/**
 * A screen with a search entry: gotoSearch opens its search.
 */
public interface ISearch {
    void gotoSearch();
}
