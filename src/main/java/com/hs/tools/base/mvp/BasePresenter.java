/*
 * Presenters subclass this to call apiServer and hand results to baseView. addDisposable
 * subscribes each request on the io scheduler, observes it on the main thread, and collects the
 * subscription so that detachView can cancel them all at once.
 */
package com.hs.tools.base.mvp;

import com.hs.tools.http.ApiRetrofit;
import com.hs.tools.http.ApiServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the backend service; each request runs on io and answers on the main thread,
 * and is disposed with the view.
 */
public class BasePresenter<V extends BaseView> {

    private CompositeDisposable compositeDisposable;
    public V baseView;
    protected ApiServer apiServer = ApiRetrofit.getInstance().getApiService();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    public void addDisposable(Observable<?> observable, DisposableObserver observer) {
        // Created on the first request, so a presenter that never makes one has nothing to
        // dispose.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // The raw casts let any observable pair with any observer; subscribeWith returns the
        // observer itself, and that is what gets added.
        compositeDisposable.add((DisposableObserver) ((Observable) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
