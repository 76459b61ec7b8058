package com.a.b.c.d;

import android.content.Context;

/**
 * Stand-in for the ad offer-wall SDK and its points account. No ad server is reached: the offer
 * wall shows nothing, and the account starts unpaid with a balance of 0. Only a test's own call to
 * {@link #awardPoints} adds points; spending more than the balance fails through the notifier.
 */
public final class AppConnect {
    private static AppConnect instance;
    private int points;

    private AppConnect() {
    }

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void setPointsCache(boolean cache) {
    }

    public synchronized void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints("points", points);
    }

    public synchronized void spendPoints(int amount, UpdatePointsNotifier notifier) {
        if (amount > points) {
            notifier.getUpdatePointsFailed("not enough points: " + points + " < " + amount);
        } else {
            points -= amount;
            notifier.getUpdatePoints("points", points);
        }
    }

    public synchronized void awardPoints(int amount, UpdatePointsNotifier notifier) {
        points += amount;
        notifier.getUpdatePoints("points", points);
    }

    public void showMore(Context context) {
    }

    @Override
    public void finalize() {
    }
}
