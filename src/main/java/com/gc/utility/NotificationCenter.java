/*
 * Routes named channel notifications to java.util.Observer instances held through weak references,
 * so registering does not keep an observer alive. addObserver creates a channel's list on first
 * use, postNotification calls update(null, data) on each live observer of that channel, and
 * removeObserver drops it by identity. Dead references are pruned while posting.
 */
package com.gc.utility;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class NotificationCenter {
    private static NotificationCenter instance = null;
    private HashMap<String, ObserverList> observers = new HashMap<String, ObserverList>();


    public static NotificationCenter getInstance() {
        if (instance == null)
            instance = new NotificationCenter();
        return instance;
    }

    class ObserverList {
        private List<WeakReference<Observer>> observerRefs = new ArrayList<WeakReference<Observer>>();
        private String channelName;

        ObserverList(String channelName_) {
            channelName = channelName_;
        }

        public void postEmpty() {
            post(null);
        }

        public void post(Object data) {
            // Iterates over a copy so that pruning here, or an observer removing itself inside
            // update, does not disturb the loop.
            List<WeakReference<Observer>> _observerRefs = new ArrayList<WeakReference<Observer>>(observerRefs);

            for (WeakReference<Observer> ref : _observerRefs) {
                Observer observer = ref.get();
                if (observer != null) {
                    observer.update(null, data);
                }
                else {
                    // The observer was garbage collected, so its reference is dropped and never
                    // visited again.
                    observerRefs.remove(ref);
                    Log.i("NotificationCenter", channelName + ":WeakReference deleted by GC");
                }
            }
        }

        /**
         * Adding the same observer twice keeps two references, and it is then notified twice per
         * post.
         */
        public void add(Observer observer) {
            observerRefs.add(new WeakReference<Observer>(observer));
        }

        public void remove(Observer observer) {
            List<WeakReference<Observer>> _observerRefs = new ArrayList<WeakReference<Observer>>(observerRefs);

            for (WeakReference<Observer> ref : _observerRefs) {
                Observer _observer = ref.get();
                // Compares identity, and every reference to this observer is removed, duplicates
                // included.
                if (_observer == observer) {
                    observerRefs.remove(ref);
                }
            }
        }
    }

    public void postNotification(String channelName, Object data) {
        ObserverList chList = observers.get(channelName);
        // A channel that never had observers is ignored; null data goes through postEmpty, which
        // posts null all the same.
        if (chList != null) {
            if (data == null)
                chList.postEmpty();
            else
                chList.post(data);
        }
    }

    public void addObserver(String channelName, Observer observer) {
        ObserverList chList = observers.get(channelName);
        if (chList == null) {
            chList = new ObserverList(channelName);
            observers.put(channelName, chList);
        }
        chList.add(observer);
    }


    public void removeObserver(String channelName, Observer observer) {
        ObserverList chList = observers.get(channelName);

        if (chList != null) {
            chList.remove(observer);
        }
    }
}
