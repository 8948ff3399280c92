/*
 * Boots the framework once per test JVM and gives tests the shared MasterGate. start registers the
 * skill and services with MasterStandIn, then routes the master binding to a created
 * MasterHostService, then calls ServiceModules.init. Every call to start, not just the first, then
 * waits on a separate thread for the gate to become ready. gate reads the singleton by reflection.
 * await pumps the main looper until a caller's condition holds.
 */
package com.calrorex.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calrorex.master.MasterGate;
import com.calrorex.master.transport.channel.MasterTransport;
import com.calrorex.robot.master.MasterHostService;
import com.calrorex.robot.master.MasterStandIn;
import com.calrorex.service.ServiceCallInfo;
import com.calrorex.service.ServiceInfo;
import com.calrorex.service.ServiceModules;
import com.calrorex.skill.SkillDirective;
import com.calrorex.skill.SkillInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Starts the framework once per test JVM the way an app does (ServiceModules.init), with the
 * robot's master stand-in as the service MasterTransport binds. The stand-in knows this package's
 * skill (EchoSkill) and service (EchoService).
 */
final class MasterHost {

    static final String SKILL = "echo-skill";
    static final String SERVICE = "echo-service";

    /**
     * Read and written only inside the synchronized start, so installation runs once and later
     * calls only wait for readiness.
     */
    private static boolean started;

    private MasterHost() {
    }

    static synchronized MasterGate start() throws Exception {
        if (!started) {
            Application app = RuntimeEnvironment.getApplication();
            String pkg = app.getPackageName();

            SkillInfo.Builder skill = new SkillInfo.Builder(SKILL, pkg, EchoSkill.class.getName(), false);
            // The skill is built once before its directive list exists so that each SkillDirective
            // can refer to it. It is then built again, with the directives, for installation.
            SkillInfo skillInfo = skill.build();
            // Only shout gets a corpus list, so a directive sent with the corpus "shout it" can be
            // matched to it; the other three are reached by action name.
            SkillDirective shout = new SkillDirective(skillInfo, EchoSkill.SHOUT, null, false, false, false, null);
            shout.setCorpusList(Collections.singletonList("shout it"));
            skill.setDirectiveList(Arrays.asList(shout,
                    new SkillDirective(skillInfo, EchoSkill.ECHO, null, false, false, false, null),
                    new SkillDirective(skillInfo, EchoSkill.COUNT, null, false, false, false, null),
                    new SkillDirective(skillInfo, EchoSkill.REFUSE, null, false, false, false, null)));
            MasterStandIn.get().installSkill(skill.build());

            ServiceInfo.Builder service = new ServiceInfo.Builder(SERVICE, pkg, EchoService.class.getName());
            ServiceInfo serviceInfo = service.build();
            // As with the skill, the service is built first so each ServiceCallInfo can refer to
            // it, and rebuilt with the echo and hold paths.
            service.setCallInfoList(Arrays.asList(new ServiceCallInfo(serviceInfo, EchoService.ECHO),
                    new ServiceCallInfo(serviceInfo, EchoService.HOLD)));
            MasterStandIn.get().installService(service.build());
            // A service may be installed without a call list.
            MasterStandIn.get().installService(
                    new ServiceInfo.Builder("bare-service", pkg, EchoService.class.getName()).build());

            ShadowApplication shadowApp = shadowOf(app);
            // bindService then delivers onServiceConnected directly instead of through posted
            // work. The next call hands back the binder of a created MasterHostService whenever
            // the master component is bound, so MasterTransport reaches it inside the test
            // process.
            shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
            shadowApp.setComponentNameAndServiceForBindService(
                    new ComponentName(MasterTransport.MASTER_PACKAGE, MasterHostService.class.getName()),
                    Robolectric.buildService(MasterHostService.class).create().get()
                            .onBind(new Intent(MasterTransport.ACTION_CONNECT)));

            // Runs only after the skill, the services and the binding are in place, so whatever
            // init looks up or binds finds them.
            ServiceModules.init(app);
            started = true;
        }
        final MasterGate gate = gate();
        // awaitReady runs on its own thread, so if it has not returned within the 10-second join
        // the test fails with an AssertionError instead of hanging.
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                gate.awaitReady();
            }
        });
        waiter.start();
        waiter.join(10000);
        if (waiter.isAlive()) {
            throw new AssertionError("master not ready");
        }
        return gate;
    }

    static MasterGate gate() throws Exception {
        // Reads the private static field INSTANCE by reflection, so this name has to match
        // MasterGate's field exactly.
        Field instance = MasterGate.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        return (MasterGate) instance.get(null);
    }

    /**
     * Runs the main looper until the condition holds; the framework posts its callbacks there.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // Each pass advances the main looper by 10 ms of looper time and sleeps 5 ms of real time
        // so work from other threads can arrive. If the condition still does not hold after 10
        // real seconds, it fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
