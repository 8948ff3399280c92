/*
 * Checks that skill objects survive a Parcel round trip as they would when crossing processes.
 * reparcel writes a Parcelable, rewinds the Parcel and rebuilds the object through a CREATOR. It
 * is applied to a request made from a Directive with an action, to an implicit request made from a
 * speech corpus, and to a SkillPauseCause holding an OR of two policy conditions. The last test
 * checks that DispatchException exposes its forbidden reason only under the forbidden code.
 */
package com.calrorex.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.call.MessageFactory;
import com.calrorex.master.transport.message.parcel.ParcelImplicitRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.parcelable.IntValue;
import com.calrorex.policy.OrCondition;
import com.calrorex.policy.Parameter;
import com.calrorex.policy.ParameterGroup;
import com.calrorex.policy.SimpleCondition;
import com.calrorex.serial.parcel.ParcelSerializer;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.transport.message.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DirectiveTest {

    /**
     * Writes, rewinds and reads in one process. The recycle in finally hands the Parcel back to
     * its pool even when createFromParcel throws.
     */
    private static <T extends Parcelable> T reparcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Without rewinding, reading would start where writing ended and createFromParcel
            // would find no data.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void directiveTravelsInARequestAndItsParamIsReadBack() throws Exception {
        // The IntValue(42) param is an object and not bytes. The statement after this one swaps it
        // for its serialized bytes under the same content type, so the request carries only
        // parcelable data.
        Directive built = Directive.Builder.fromAction(Directive.SOURCE_INTER_PROCESS, "music.play")
                .setParam(new IntValue(42)).build();
        // The object param is local to the process; it is marshalled the way SkillDispatcher does.
        Directive marshalled = Directive.Builder.from(built).setParam(null, built.getContentType())
                .setParamBytes(new ParcelSerializer().serialize(built.getParamObj()),
                        built.getContentType()).build();

        // The request path read back equals the directive's action, "music.play", so createRequest
        // routes by the action. setHasCallback(true) is part of the config that travels with it.
        Request request = MessageFactory.createRequest(new ParcelRequestContext.Builder("skills").build(),
                new ParcelRequestConfig.Builder().setHasCallback(true).build(), marshalled);
        // createRequest is typed as Request, so it is cast to ParcelRequest to reach its CREATOR.
        // The id check shows the id is written to the Parcel and not generated again on read.
        ParcelRequest received = reparcel((ParcelRequest) request, ParcelRequest.CREATOR);

        assertEquals("music.play", received.getPath());
        assertEquals(request.getId(), received.getId());
        // ParcelableParam.from unwraps the request's param back into a Directive. getParamObj then
        // decodes the stored bytes as IntValue and yields 42.
        Directive read = ParcelableParam.from(received.getParam(), Directive.class).getParcelable();
        assertEquals("music.play", read.getAction());
        // This is the content type taken from built.getContentType during marshalling, which for
        // an IntValue param is "content-type/parcelable".
        assertEquals("content-type/parcelable", read.getContentType());
        assertEquals(42, read.<IntValue>getParamObj(IntValue.class).get());
    }

    @Test
    public void directiveWithoutActionIsRoutedByItsCorpus() {
        // The directive has no action. createPlainRequest returns a ParcelImplicitRequest, as the
        // cast shows, and after reparceling the corpus sits under "speechCorpus" while the param
        // stays empty.
        Directive spoken = Directive.Builder.fromCorpus(Directive.SOURCE_INTER_PROCESS_SPEECH, "play a song").build();
        Request request = MessageFactory.createPlainRequest(new ParcelRequestContext.Builder("skills").build(),
                new ParcelRequestConfig.Builder().build(), spoken);

        ParcelImplicitRequest received = reparcel((ParcelImplicitRequest) request, ParcelImplicitRequest.CREATOR);
        assertEquals("play a song", received.getValues().get("speechCorpus"));
        assertTrue(received.getParam().isEmpty());
    }

    @Test
    public void causesKeepTheirPolicyConditionAcrossProcesses() {
        // This condition names only a package, so systemDecisionBasedOn("com.example.music")
        // matches it and "com.other" does not.
        SimpleCondition byPackage = new SimpleCondition.Builder("com.example.music").build();
        // This condition carries a package and a skill parameter. ("com.example", "timer") matches
        // it, while "alarm" in place of "timer" matches neither condition. Under the OrCondition
        // one matching branch is enough.
        SimpleCondition bySkill = new SimpleCondition.Builder("focus").setParameterGroup(new ParameterGroup.Builder()
                .addParameter(new Parameter.Builder("package").setValue("com.example").build())
                .addParameter(new Parameter.Builder("skill").setValue("timer").build()).build()).build();
        SkillPauseCause cause = new SkillPauseCause.Builder(SkillStateCause.BY_SYSTEM_DECISION)
                .setCondition(new OrCondition(Arrays.asList(byPackage, bySkill))).build();

        // All four systemDecisionBasedOn checks run on the reparceled copy, so the conditions and
        // their parameter groups must be written to the Parcel too.
        SkillPauseCause read = reparcel(cause, SkillPauseCause.CREATOR);
        assertTrue(read.causedBy(SkillStateCause.BY_SYSTEM_DECISION));
        assertTrue(read.systemDecisionBasedOn("com.example.music"));
        assertFalse(read.systemDecisionBasedOn("com.other"));
        assertTrue(read.systemDecisionBasedOn("com.example", "timer"));
        assertFalse(read.systemDecisionBasedOn("com.example", "alarm"));
    }

    @Test
    public void forbiddenDispatchCarriesItsReason() {
        SkillForbiddenReason reason = new SkillForbiddenReason.Builder()
                .setCondition(new SimpleCondition.Builder("com.example.music").build()).build();

        // The reason travels wrapped in a ParcelableParam. getForbiddenReason unwraps it only when
        // the code is CODE_FORBIDDEN; the same param under CODE_INTERNAL_ERROR gives null.
        DispatchException forbidden = new DispatchException(DispatchException.CODE_FORBIDDEN, "no",
                ParcelableParam.create(reason), null);
        assertTrue(forbidden.getForbiddenReason().systemDecisionBasedOn("com.example.music"));
        assertNull(new DispatchException(DispatchException.CODE_INTERNAL_ERROR, "x",
                ParcelableParam.create(reason), null).getForbiddenReason());
    }
}
