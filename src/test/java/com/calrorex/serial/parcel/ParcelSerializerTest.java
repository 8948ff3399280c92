/*
 * Exercises the serializer handed out by ParcelSerializerFactory. A Bundle holding a string and a
 * string list must come back with equal values. Serializing a non-Parcelable or deserializing null
 * must each fail with IOException rather than with any other exception type. The factory's content
 * type must equal the parcelable constant.
 */
package com.calrorex.serial.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.calrorex.serial.ContentTypes;
import com.calrorex.serial.Serializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParcelSerializerTest {

    private final ParcelSerializerFactory factory = new ParcelSerializerFactory();

    @Test
    public void parcelablesSurviveTheRoundTrip() throws IOException {
        // One serializer instance does both directions of the round trip, so any state it keeps
        // would be shared between them.
        Serializer serializer = factory.getSerializer();
        assertEquals(ContentTypes.CONTENT_TYPE_PARCELABLE, factory.getContentType());

        Bundle bundle = new Bundle();
        bundle.putString("action", "dance");
        bundle.putStringArrayList("names", new ArrayList<>(Arrays.asList("a", "b")));
        // The output of serialize goes straight into deserialize with Bundle.class as the target.
        // Both entries are then compared by value, and the list keeps its order "a", "b".
        Bundle back = serializer.deserialize(serializer.serialize(bundle), Bundle.class);
        assertEquals("dance", back.getString("action"));
        assertEquals(Arrays.asList("a", "b"), back.getStringArrayList("names"));

    }

    @Test
    public void refusesWhatIsNotAParcelable() {
        Serializer serializer = factory.getSerializer();
        try {
            // A String is not Parcelable, so serialize must throw. Reaching fail means it was
            // accepted.
            serializer.serialize("plain text");
            fail("a String was serialized");
        } catch (IOException expected) {
            // only Parcelables are taken
        }
        try {
            // Null input must be reported as IOException. Any other runtime exception would escape
            // this catch and fail the test.
            serializer.deserialize(null, Bundle.class);
            fail("nothing was read as a Bundle");
        } catch (IOException expected) {
            // a failed read surfaces as IOException
        }
    }
}
