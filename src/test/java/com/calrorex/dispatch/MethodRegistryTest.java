/*
 * Tests how the registry matches annotated handler methods against what a ComponentLookup
 * declares. Declared supplies the declared skill actions and service paths. The register calls
 * scan the class, keep handlers with an accepted signature, and throw one IllegalStateException
 * that lists every problem. The registry's maps are static and shared by both tests, which use
 * different keys.
 */
package com.calrorex.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrorex.component.ComponentLookup;
import com.calrorex.service.ServiceCallInfo;
import com.calrorex.service.ServiceInfo;
import com.calrorex.skill.Directive;
import com.calrorex.skill.DispatchCallback;
import com.calrorex.skill.SkillDirective;
import com.calrorex.skill.SkillInfo;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Responder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MethodRegistryTest {

    /**
     * greet has the accepted (Directive, DispatchCallback) shape; shout takes a String and is
     * expected to be refused.
     */
    public static class GreetingSkill {
        @SkillAction(action = "greet")
        public void greet(Directive directive, DispatchCallback callback) {
        }

        @SkillAction(action = "shout")
        public void shout(String text) {
        }
    }

    /**
     * echo takes Request and Responder; loud takes only Request and is expected to be refused.
     */
    public static class EchoService {
        @PathCall(path = "/echo")
        public void echo(Request request, Responder responder) {
        }

        @PathCall(path = "/echo/loud")
        public void loud(Request request) {
        }
    }

    /** What the master declared for these classes: the two skill actions and the two service paths. */
    private static class Declared implements ComponentLookup {
        final SkillInfo skill;
        final ServiceInfo service;

        /**
         * Each info is built twice: the first build, with no list, is the owner that the
         * directives or call infos point to, and the second build carries the list.
         */
        Declared() {
            SkillInfo owner = new SkillInfo.Builder("greeting", "com.example", GreetingSkill.class.getName(), false).build();
            List<SkillDirective> directives = new ArrayList<>();
            for (String action : Arrays.asList("greet", "shout")) {
                directives.add(new SkillDirective(owner, action, null, false, false, false, null));
            }
            skill = new SkillInfo.Builder("greeting", "com.example", GreetingSkill.class.getName(), false)
                    .setDirectiveList(directives).build();

            ServiceInfo serviceOwner = new ServiceInfo.Builder("echo", "com.example", EchoService.class.getName()).build();
            service = new ServiceInfo.Builder("echo", "com.example", EchoService.class.getName())
                    .setCallInfoList(Arrays.asList(new ServiceCallInfo(serviceOwner, "/echo"),
                            new ServiceCallInfo(serviceOwner, "/echo/loud"))).build();
        }

        @Override
        public SkillDirective getSkillDirective(String action) {
            for (SkillDirective directive : skill.getDirectiveList()) {
                if (directive.getPath().equals(action)) {
                    return directive;
                }
            }
            return null;
        }

        @Override
        public SkillInfo getSkillInfo(Class<?> skillClass) {
            return skill;
        }

        @Override
        public ServiceInfo getServiceInfo(Class<?> serviceClass) {
            return service;
        }
    }

    @Test
    public void skillHandlersWithABadSignatureAreRefusedAndTheRestKept() {
        try {
            // Registration goes by class name, so the class is looked up from the string.
            MethodRegistry.registerSkillClassByName(GreetingSkill.class.getName(), new Declared());
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("shout has unexpected parameter types"));
            // One message reports both of shout's problems: the wrong parameters, and the declared
            // action left without a handler.
            assertTrue(e.getMessage().contains("shout not implemented"));
        }
        // greet is registered even though registration threw; the test pins its paramMode value.
        assertEquals(2, MethodRegistry.getSkillMethods().get("greet").paramMode);
        assertFalse(MethodRegistry.getSkillMethods().containsKey("shout"));
    }

    @Test
    public void serviceHandlersMustTakeRequestAndResponder() {
        try {
            MethodRegistry.registerServiceClass(EchoService.class, new Declared());
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("loud has unexpected parameter types"));
        }
        // The valid handler stays registered and the invalid path is left out.
        assertTrue(MethodRegistry.getServiceMethods().containsKey("/echo"));
        assertFalse(MethodRegistry.getServiceMethods().containsKey("/echo/loud"));
    }
}
