/*
 * Tests that ConditionParcel writes a nested condition tree to a Parcel and rebuilds an equal tree
 * from it, and that it rejects a parcel holding no nodes. The helper simple builds leaf conditions
 * that each carry one skill parameter, so the rebuilt tree can be probed down to a single leaf
 * value.
 */
package com.calrorex.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConditionParcelTest {

    private static SimpleCondition simple(String name, String skill) {
        return new SimpleCondition.Builder(name).setParameterGroup(new ParameterGroup.Builder()
                .addParameter(new Parameter.Builder("skill").setValue(skill).build()).build()).build();
    }

    @Test
    public void conditionTreeIsRebuiltFromItsParcel() {
        // The tree is And(charging, Or(night, Not(muted))), so And, Or and Not nodes all appear,
        // and the leaf under Not sits at the deepest level.
        Condition tree = new AndCondition(Arrays.asList(
                simple("charging", "music"),
                new OrCondition(Arrays.asList(simple("night", "alarm"),
                        new NotCondition(simple("muted", "speech"))))));

        Parcel parcel = Parcel.obtain();
        new ConditionParcel(tree).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Condition read = new ConditionParcel(parcel).getCondition();
        parcel.recycle();

        assertEquals(tree, read);
        // Beyond equals, this walks And child 1, then Or child 0, to reach the night leaf and read
        // its skill parameter, which shows that child order and parameters both survive.
        assertEquals("alarm", ((SimpleCondition) ((OrCondition) ((AndCondition) read)
                .getSubConditionList().get(1)).getSubConditions().get(0))
                .getParameterGroup().get("skill").getValue());
    }

    @Test
    public void parcelWithoutNodesIsRefused() {
        Parcel parcel = Parcel.obtain();
        // Only an empty typed list is written, and the test expects the reading constructor to
        // throw IllegalArgumentException for it.
        parcel.writeTypedList(java.util.Collections.<android.os.Parcelable>emptyList());
        parcel.setDataPosition(0);
        try {
            new ConditionParcel(parcel);
            fail();
        } catch (IllegalArgumentException expected) {
        } finally {
            parcel.recycle();
        }
    }
}
