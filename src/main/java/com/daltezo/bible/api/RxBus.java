/*
 * Process-wide event bus: getInstance lazily creates one RxBus, sendBus pushes any object into a
 * BehaviorSubject, and each getBus subscriber first receives the latest object sent, then every
 * later one.
 */
package com.daltezo.bible.api;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class RxBus {

    private BehaviorSubject<Object> mSubject = BehaviorSubject.create();
    private static RxBus mInstance;

    private RxBus() {
    }

    public static synchronized RxBus getInstance() {
        if (mInstance == null) {
            mInstance = new RxBus();
        }
        return mInstance;
    }

    public void sendBus(Object o) {
        mSubject.onNext(o);
    }

    public Observable<Object> getBus() {
        return mSubject;
    }
}
