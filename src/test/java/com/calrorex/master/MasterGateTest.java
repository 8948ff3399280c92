/*
 * Tests MasterGate, the manager cache it hands out, DirectiveCache, and registration of serializer
 * factories by content type. gate() reads the singleton by reflection because getInstance refuses
 * callers outside its list. State kept in the singleton, such as a registered factory, lasts into
 * the later tests.
 */
package com.calrorex.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrorex.competition.CompetitionManager;
import com.calrorex.policy.PolicyManager;
import com.calrorex.serial.Serializer;
import com.calrorex.serial.SerializerFactory;
import com.calrorex.service2.ManagerCache;
import com.calrorex.skill.Directive;
import com.calrorex.skill.DirectiveResult;
import com.calrorex.skill.SkillBase;
import com.calrorex.skill.SkillManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MasterGateTest {

    /**
     * The gate hands itself out only to the framework's own classes; the test reads it the way
     * those classes hold it.
     */
    private static MasterGate gate() throws Exception {
        // INSTANCE is the field's exact name; a rename breaks gate() with NoSuchFieldException.
        Field instance = MasterGate.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        return (MasterGate) instance.get(null);
    }

    @Test
    public void managersAreMadeOncePerContextAndName() throws Exception {
        ManagerCache managers = gate().getCallback();
        SkillBase skill = new SkillBase() { };
        SkillBase other = new SkillBase() { };

        // The name "skill" yields a SkillManager, and managers are cached per context and name:
        // asking again returns the same object, while another context gets its own.
        Object skillManager = managers.getManager(skill, "skill");
        assertTrue(skillManager instanceof SkillManager);
        assertSame(skillManager, managers.getManager(skill, "skill"));
        assertNotSame(skillManager, managers.getManager(other, "skill"));
        assertTrue(managers.getManager(skill, "policy") instanceof PolicyManager);
        assertTrue(managers.getManager(skill, "competition") instanceof CompetitionManager);

        // Removing the context drops its cached managers, so the next call builds a new one.
        managers.removeManager(skill);
        assertNotSame(skillManager, managers.getManager(skill, "skill"));
        try {
            // An unknown manager name must throw IllegalArgumentException.
            managers.getManager(skill, "no-such-manager");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gateRefusesCallersOutsideItsList() {
        try {
            MasterGate.getInstance();
            fail();
        } catch (IllegalStateException expected) {
            // The refusal message names the calling class.
            assertTrue(expected.getMessage().contains(MasterGateTest.class.getName()));
        }
    }

    @Test
    public void directiveCacheKeepsResultsInOrderUntilRemoved() {
        DirectiveCache cache = new DirectiveCache();
        Directive directive = Directive.Builder.fromAction(Directive.SOURCE_IN_PROCESS, "a").build();
        DirectiveResult first = new DirectiveResult.Builder().setParamObj("1").build();
        DirectiveResult second = new DirectiveResult.Builder().setParamObj("2").build();

        cache.addResult("unknown", first);
        // A result for an id with no directive is dropped.
        assertNull(cache.getResult("unknown"));

        cache.addDirective("id", directive);
        cache.addResult("id", first);
        cache.addResult("id", second);
        assertSame(directive, cache.getDirective("id"));
        // getResult gives the oldest result and takes it off: after it returned first, the cache
        // removed next still yields second from pollResult.
        assertSame(first, cache.getResult("id"));
        assertSame(second, cache.removeCache("id").pollResult());
        // removeCache drops the directive along with the results.
        assertNull(cache.getDirective("id"));
        try {
            cache.addDirective("twice", directive);
            // Adding a directive under an id already in use must throw.
            cache.addDirective("twice", directive);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void serializersAreRegisteredOncePerContentType() throws Exception {
        MasterGate gate = gate();
        // A parcelable factory is already registered before the test adds anything.
        assertTrue(gate.getMarshallerFactory("content-type/parcelable") != null);
        SerializerFactory json = factory("content-type/test-json");
        gate.addMarshallerFactory(json);
        assertSame(json, gate.getMarshallerFactory("content-type/test-json"));
        // Both adding the same factory again and adding a new factory for a content type already
        // taken must throw.
        for (SerializerFactory refused : new SerializerFactory[] {json, factory("content-type/parcelable")}) {
            try {
                gate.addMarshallerFactory(refused);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals(null, gate.getMarshallerFactory("content-type/none"));
    }

    /**
     * The serializer is null; only the content type matters for these registration checks.
     */
    private static SerializerFactory factory(String contentType) {
        return new SerializerFactory() {
            @Override
            public Serializer getSerializer() {
                return null;
            }

            @Override
            public String getContentType() {
                return contentType;
            }
        };
    }
}
