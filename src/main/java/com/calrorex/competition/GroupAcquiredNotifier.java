/*
 * Runnable that CompetitionObservable posts to its Handler after an acquired notification. It
 * calls onAcquired with the stored group on each listener in the snapshot list, in registration
 * order, on the handler's thread.
 */
package com.calrorex.competition;

import java.util.List;

class GroupAcquiredNotifier implements Runnable {

    final CompetitionObservable observable;
    final List listeners;
    final CompetingItemGroup group;

    GroupAcquiredNotifier(CompetitionObservable observable, List waitingListeners,
                          CompetingItemGroup group) {
        this.observable = observable;
        this.listeners = waitingListeners;
        this.group = group;
    }

    @Override
    public void run() {
        // The raw list holds only CompetingItemGroupListener values, as filled by postAcquired.
        for (CompetingItemGroupListener listener : (List<CompetingItemGroupListener>) listeners) {
            listener.onAcquired(group);
        }
    }
}
