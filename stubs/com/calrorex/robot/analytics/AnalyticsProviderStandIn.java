/*
 * Stands in for the robot's analytics provider app (authority com.calrorex.analytics.provider.Analytics),
 * which AnalyticsManager reaches through ContentResolver.call. It keeps the events it was sent and the
 * report strategy it holds, and answers with the provider's retCode/retMessage/strategy bundle.
 */
package com.calrorex.robot.analytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.calrorex.analytics.AnalyticsConstants;
import com.calrorex.analytics.Event;
import com.calrorex.analytics.Strategy;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.calrorex.analytics.provider.Analytics";

    private final List<Event> events = new ArrayList<>();
    private volatile Strategy strategy = new Strategy.Builder().build();

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (AnalyticsConstants.METHOD_RECORD_EVENT.equals(method)) {
            Bundle in = cross(extras);
            Event event = in.getParcelable(AnalyticsConstants.RECORD_EVENT_ACTION);
            if (event == null) {
                result.putInt(AnalyticsConstants.KEY_RET_CODE, -12);
                result.putString(AnalyticsConstants.KEY_RET_MESSAGE, "No event.");
                return result;
            }
            synchronized (this) {
                events.add(event);
            }
            result.putInt(AnalyticsConstants.KEY_RET_CODE, 0);
        } else if (AnalyticsConstants.METHOD_GET_STRATEGY.equals(method)) {
            result.putInt(AnalyticsConstants.KEY_RET_CODE, 0);
            result.putParcelable(AnalyticsConstants.KEY_STRATEGY, strategy);
        } else {
            result.putInt(AnalyticsConstants.KEY_RET_CODE, -11);
            result.putString(AnalyticsConstants.KEY_RET_MESSAGE, "Unknown method " + method);
        }
        return cross(result);
    }

    /**
     * The bundle crosses a Parcel, as between the app and the provider's process.
     */
    private static Bundle cross(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcel.setDataPosition(0);
            Bundle copy = parcel.readBundle(AnalyticsProviderStandIn.class.getClassLoader());
            copy.setClassLoader(AnalyticsProviderStandIn.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
