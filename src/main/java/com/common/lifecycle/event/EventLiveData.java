package com.common.lifecycle.event;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

/**
 * LiveData for events: each value set is delivered at most once to each observer, also to an
 * observer that starts observing after it was set. With singleEvent, a value is delivered once
 * in all: the first active observer consumes it, and observers that come later (for example
 * after the screen is recreated) do not see it again.
 */
public class EventLiveData<T> extends MutableLiveData<T> {
    private final boolean singleEvent;
    /**
     * Counts setValue calls. postValue ends in setValue, so those are counted as well.
     */
    private int version;
    private int consumedVersion;

    public EventLiveData() {
        this(false);
    }

    public EventLiveData(boolean singleEvent) {
        this.singleEvent = singleEvent;
    }

    @Override
    public void setValue(T value) {
        // Counted before setValue, so the observers it wakes already see the new version.
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        // LiveData itself gives each observer a value once; singleEvent gives it once in all.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // consumedVersion is shared by all observers, so with singleEvent the first one to
                // run takes the value and the rest skip it.
                if (singleEvent && version == consumedVersion) {
                    return;
                }
                // Marked before delivery, so a value set from inside the callback still counts as
                // new.
                consumedVersion = version;
                observer.onChanged(value);
            }
        });
    }
}
