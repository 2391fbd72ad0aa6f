package com.common.lifecycle.event;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLiveDataTest {

    /** A single event is handled once: an observer that comes later (a recreated screen) misses it. */
    @Test
    public void singleEventIsDeliveredOnce() {
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventLiveData<Integer> event = new EventLiveData<>(true);
        List<Integer> first = new ArrayList<>();
        List<Integer> later = new ArrayList<>();

        event.observe(owner, first::add);
        event.setValue(60);
        event.observe(owner, later::add);
        event.setValue(70);

        assertEquals("[60, 70]", first.toString());
        assertEquals("[]", later.toString());
    }

    /** Without the flag, each observer gets each value once, also one that comes after it was set. */
    @Test
    public void plainEventReachesLateObserversOnce() {
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventLiveData<String> event = new EventLiveData<>();
        event.setValue("default");
        List<String> late = new ArrayList<>();

        event.observe(owner, late::add);
        Robolectric.buildActivity(AppCompatActivity.class).setup();

        assertEquals("[default]", late.toString());
    }
}
