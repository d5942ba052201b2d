/*
 * Presenter that only binds a SearchActivityInterface view through the BasePresenter constructor
 * and issues no requests.
 */
package com.hs.tools.presenter.impl;

import com.hs.tools.base.mvp.BasePresenter;
import com.hs.tools.presenter.contract.SearchActivityInterface;

public class SearchActivityPresenter extends BasePresenter<SearchActivityInterface> {
    public SearchActivityPresenter(SearchActivityInterface view) {
        super(view);
    }
}
