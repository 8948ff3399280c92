/*
 * Checks that each value holder, and JsonObjectString, comes back with the same value after being
 * written to a Parcel and read back through its CREATOR. The single test sends one instance of
 * each type through reparcel and compares what get or getJsonObject returns.
 */
package com.calrorex.parcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.json.JsonObjectString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ValueHoldersTest {

    /**
     * Writes into a pooled Parcel, then rewinds to position 0 so the creator reads from the first
     * written byte rather than from the end. The parcel is recycled only after the copy is built.
     */
    private static <T> T reparcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void valuesSurviveTheParcel() throws Exception {
        assertTrue(reparcel(BoolValue.TRUE, BoolValue.CREATOR).get());
        assertEquals(7, reparcel(new IntValue(7), IntValue.CREATOR).get());
        assertEquals(1.5f, reparcel(new FloatValue(1.5f), FloatValue.CREATOR).get(), 0f);
        assertEquals("s", reparcel(new StringValue("s"), StringValue.CREATOR).get());
        assertEquals(Arrays.asList("a", "b"),
                reparcel(new StringListValue(Arrays.asList("a", "b")), StringListValue.CREATOR).get());
        assertEquals(3, reparcel(JsonObjectString.from("{\"n\":3}"), JsonObjectString.CREATOR)
                .getJsonObject().getInt("n"));
    }
}
