/*
 * Integration tests for the framework working with the robot's master over the real transport.
 * Each test calls MasterHost.start, which boots once and waits for readiness. It then drives a
 * manager or proxy obtained from a GlobalContext and checks the outcome both on the framework side
 * and in MasterStandIn's recorded state. Callbacks are posted to the Robolectric main looper, so
 * every wait goes through MasterHost.await, directly or through awaitContains, valueOf and
 * Answer.await. The framework, EchoSkill's static fields and EchoService's lists persist across
 * tests, so some tests compare against a prior size or the last element instead of assuming fresh
 * state.
 */
package com.calrorex.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcelable;

import com.calrorex.dispatch.MethodRegistry;
import com.calrorex.master.MasterGate;
import com.calrorex.robot.master.MasterStandIn;
import com.calrorex.skill.SkillInfo;
import com.calrorex.skill.SkillManager;
import com.calrorex.skill.context.GlobalContext;

import com.calrorex.parcelable.IntValue;
import com.calrorex.parcelable.StringValue;
import com.calrorex.skill.Directive;
import com.calrorex.skill.exception.DispatchException;
import com.calrorex.task.ChainablePromise;
import com.calrorex.task.ProgressListener;
import com.calrorex.task.Promise;
import com.calrorex.task.ValueCallback2;

import com.calrorex.analytics.AnalyticsKit2;
import com.calrorex.competition.CompetingItem;
import com.calrorex.competition.CompetingItemGroup;
import com.calrorex.competition.CompetingItemGroupListener;
import com.calrorex.competition.CompetitionManager;
import com.calrorex.event.EventMessageListener;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.policy.Fulfillment;
import com.calrorex.policy.PolicyManager;
import com.calrorex.policy.SimpleCondition;
import com.calrorex.robot.analytics.AnalyticsProviderStandIn;
import com.calrorex.service.ServiceProxyImpl;
import com.calrorex.skill.SkillListener;
import com.calrorex.skill.SkillPauseCause;
import com.calrorex.skill.SkillStopCause;
import com.calrorex.skill.context.SkillContext;
import com.calrorex.skill.exception.SkillOperationException;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Event;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;
import com.calrorex.transport.message.StickyResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The framework joined to the robot's master through the real transport and the master stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterHostTest {

    /**
     * The framework lives across tests; what it posted to the main looper runs before the next.
     */
    @After
    public void runPosted() {
        // Runs what is queued on the main looper so a previous test's callbacks do not fire inside
        // the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsAndIsReadyWithTheComponentsTheMasterHolds() throws Exception {
        MasterGate gate = MasterHost.start();

        // Readiness is checked in three places: the transport connection, the component info
        // returned for both classes, and the MethodRegistry entries for the skill action and the
        // service path.
        assertTrue(gate.getMasterTransport().isConnected());
        SkillInfo skill = gate.getComponent().getSkillInfo(EchoSkill.class);
        assertEquals(MasterHost.SKILL, skill.getName());
        assertNotNull(gate.getComponent().getServiceInfo(EchoService.class));
        assertTrue(MethodRegistry.getSkillMethods().containsKey(EchoSkill.ECHO));
        assertTrue(MethodRegistry.getServiceMethods().containsKey(EchoService.ECHO));
    }

    @Test
    public void callsTheMaster() throws Exception {
        MasterGate gate = MasterHost.start();
        // The skill is started through the master first, and get blocks until that start finishes,
        // so getRunningSkills has an entry to list.
        MasterStandIn.get().startSkill(MasterHost.SKILL).get();

        SkillManager skills = new GlobalContext(gate).getSystemService(SkillManager.SERVICE);
        List<SkillInfo> running = skills.getRunningSkills();

        assertEquals(1, running.size());
        assertEquals(MasterHost.SKILL, running.get(0).getName());
    }

    @Test
    public void directiveToASkillGetsItsSingleResult() throws Exception {
        SkillManager skills = new GlobalContext(MasterHost.start()).getSystemService(SkillManager.SERVICE);
        // The same directive is dispatched once as inter-process and once as in-process, so both
        // routes have to reach EchoSkill.echo and come back upper-cased.
        Directive directive = Directive.Builder.fromAction(Directive.SOURCE_INTER_PROCESS, EchoSkill.ECHO)
                .setParam(new StringValue("hi")).build();

        final Promise<StringValue, DispatchException> result =
                skills.dispatchForResult(directive, StringValue.class);

        assertEquals("HI", valueOf(result).get());
        Directive inProcess = Directive.Builder.fromAction(Directive.SOURCE_IN_PROCESS, EchoSkill.ECHO)
                .setParam(new StringValue("hi")).build();
        assertEquals("HI", valueOf(skills.dispatchForResult(inProcess, StringValue.class)).get());
    }

    @Test
    public void directiveToASkillGetsProgressThenItsResult() throws Exception {
        SkillManager skills = new GlobalContext(MasterHost.start()).getSystemService(SkillManager.SERVICE);
        Directive directive = Directive.Builder.fromAction(Directive.SOURCE_INTER_PROCESS, EchoSkill.COUNT)
                .setParam(new IntValue(3)).build();
        final List<Integer> progress = new CopyOnWriteArrayList<>();

        ChainablePromise<StringValue, DispatchException, IntValue> result =
                skills.dispatchForStickyResult(directive, StringValue.class, IntValue.class);
        // The listener is added right after dispatch and before valueOf pumps the looper where the
        // framework posts its callbacks, so no progress value arrives before the listener is in
        // place.
        result.addProgressListener(new ProgressListener<IntValue>() {
            @Override
            public void onProgress(IntValue value) {
                progress.add(value.get());
            }
        });

        assertEquals("counted to 3", valueOf(result).get());
        assertEquals(Arrays.asList(1, 2), progress);

        // Cleared so that the second, in-process run has to produce its own 1 and 2.
        progress.clear();
        result = skills.dispatchForStickyResult(Directive.Builder.fromAction(Directive.SOURCE_IN_PROCESS,
                EchoSkill.COUNT).setParam(new IntValue(3)).build(), StringValue.class, IntValue.class);
        result.addProgressListener(value -> progress.add(value.get()));
        assertEquals("counted to 3", valueOf(result).get());
        assertEquals(Arrays.asList(1, 2), progress);
    }

    @Test
    public void directiveTheSkillRefusesFailsWithItsCode() throws Exception {
        SkillManager skills = new GlobalContext(MasterHost.start()).getSystemService(SkillManager.SERVICE);

        final Promise<StringValue, DispatchException> result = skills.dispatchForResult(
                Directive.Builder.fromAction(Directive.SOURCE_INTER_PROCESS, EchoSkill.REFUSE)
                        .setContentType("content-type/parcelable").build(),
                StringValue.class);
        // Waits only for the promise to settle instead of using valueOf, which throws on
        // rejection. The skill's -2001 must then arrive unchanged as the DispatchException code.
        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !result.isPending();
            }
        });

        assertTrue(result.isRejected());
        assertEquals(-2001, result.getFailure().getCode());
    }

    @Test
    public void directiveByCorpusReachesTheSkillThatUnderstandsIt() throws Exception {
        SkillManager skills = new GlobalContext(MasterHost.start()).getSystemService(SkillManager.SERVICE);

        // No action is named here, so the master has to match the corpus "shout it" to the shout
        // directive registered in MasterHost; the skill then records the corpus it received.
        final Promise<Void, DispatchException> done = skills.dispatchDirective(
                Directive.Builder.fromCorpus(Directive.SOURCE_INTER_PROCESS, "shout it").build());
        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !done.isPending();
            }
        });

        assertTrue(done.isResolved());
        assertEquals("shout it", EchoSkill.shouted);
    }

    @Test
    public void pausingAndStoppingASkillTellsTheSkillAndTheListeners() throws Exception {
        MasterGate gate = MasterHost.start();
        // Waits up to 5 seconds for the master to start the skill before the listener is
        // registered.
        MasterStandIn.get().startSkill(MasterHost.SKILL).get(5, TimeUnit.SECONDS);
        SkillManager skills = new GlobalContext(gate).getSystemService(SkillManager.SERVICE);
        final List<String> told = new CopyOnWriteArrayList<>();
        skills.registerStateListener(new SkillListener() {
            @Override
            public void onSkillReady(SkillInfo skillInfo) {
                told.add("ready " + skillInfo.getName());
            }

            @Override
            public void onSkillPaused(SkillInfo skillInfo, SkillPauseCause pauseCause) {
                told.add("paused " + skillInfo.getName());
            }

            @Override
            public void onSkillStopped(SkillInfo skillInfo, SkillStopCause stopCause) {
                told.add("stopped " + skillInfo.getName());
            }
        });
        String pkg = gate.getApplicationContext().getPackageName();

        // Each step is checked three ways: through the registered listener, through the skill's
        // own onPause or onStop field, and through MasterStandIn's state.
        final Promise<Void, SkillOperationException> paused = skills.pauseSkill(pkg, MasterHost.SKILL);
        awaitContains(told, "paused " + MasterHost.SKILL);
        assertTrue(paused.isResolved());
        assertNotNull(EchoSkill.paused);
        assertTrue(MasterStandIn.get().isSkillPaused(MasterHost.SKILL));

        final Promise<Void, SkillOperationException> stopped = skills.stopSkill(pkg, MasterHost.SKILL);
        awaitContains(told, "stopped " + MasterHost.SKILL);
        assertTrue(stopped.isResolved());
        assertNotNull(EchoSkill.stopped);
        assertFalse(MasterStandIn.get().isSkillStarted(MasterHost.SKILL));

        // Starting the skill again has to reach the still-registered listener as a ready notice.
        MasterStandIn.get().startSkill(MasterHost.SKILL);
        awaitContains(told, "ready " + MasterHost.SKILL);
    }

    @Test
    public void eventSubscribedAndPublishedIsReceived() throws Exception {
        MasterGate gate = MasterHost.start();
        final List<String> received = new CopyOnWriteArrayList<>();
        new GlobalContext(gate).subscribe(new EventMessageListener() {
            @Override
            public void onEventMessage(SkillContext context, Event message) {
                received.add(message.getAction());
            }
        }, "demo.event.WAVE");
        // Publishing waits until MasterStandIn records the subscriber, so the event goes out only
        // once the subscription is in place.
        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MasterStandIn.get().hasSubscriber("demo.event.WAVE");
            }
        });

        gate.getEventDispatcher().publish("demo.event.WAVE");

        awaitContains(received, "demo.event.WAVE");
    }

    @Test
    public void serviceIsCalledThroughTheMaster() throws Exception {
        ServiceProxyImpl proxy = new ServiceProxyImpl.Builder(MasterHost.SERVICE,
                new GlobalContext(MasterHost.start())).build();
        Answer answer = new Answer();

        // Answer collects the reply, whose param is unwrapped back to the StringValue that
        // EchoService.echo built.
        proxy.call(EchoService.ECHO, ParcelableParam.create(new StringValue("hi")), answer);

        assertEquals("echo: hi", ParcelableParam.from(answer.await().getParam(), StringValue.class)
                .getParcelable().get());
    }

    @Test
    public void cancellingACallWithoutCallbackReachesTheService() throws Exception {
        ServiceProxyImpl proxy = new ServiceProxyImpl.Builder(MasterHost.SERVICE,
                new GlobalContext(MasterHost.start())).build();
        // HELD persists across tests, so its size before the call marks the index where this
        // call's id will land.
        int held = EchoService.HELD.size();
        // The call is made with a null callback, and the returned Cancelable is still expected to
        // carry the cancel through to the listener that EchoService.hold set.
        com.calrorex.transport.message.Cancelable call = proxy.call(EchoService.HOLD, (ResponseCallback) null);
        MasterHost.await(() -> EchoService.HELD.size() > held);

        call.cancel();

        // The id that hold recorded for this call has to show up in CANCELLED.
        awaitContains(EchoService.CANCELLED, EchoService.HELD.get(held));
    }

    @Test
    public void callFailsWhenItsServiceDisconnects() throws Exception {
        ServiceProxyImpl proxy = new ServiceProxyImpl.Builder(MasterHost.SERVICE,
                new GlobalContext(MasterHost.start())).build();
        Answer echo = new Answer();
        // The proxy first completes one echo round trip before the held call is made.
        proxy.call(EchoService.ECHO, ParcelableParam.create(new StringValue("first")), echo);
        echo.await();
        Answer held = new Answer();

        proxy.call(EchoService.HOLD, held);
        // hold never answers, so held can only finish with a failure; after disconnectService that
        // failure is expected to carry code 500.
        MasterStandIn.get().disconnectService(MasterHost.SERVICE);

        held.await();
        assertEquals(500, held.failure.getCode());
    }

    @Test
    public void fulfillmentsAreResolvedAndAMetConditionReachesTheMaster() throws Exception {
        // Only night-mode is put, so of the two names resolved below exactly one Fulfillment is
        // expected.
        MasterStandIn.get().putFulfillment(new Fulfillment.Builder("night-mode").build());
        PolicyManager policy = new GlobalContext(MasterHost.start()).getSystemService(PolicyManager.SERVICE);

        List<Fulfillment> found = policy.resolveFulfillments("night-mode", "no-such-fulfillment");
        SimpleCondition charging = new SimpleCondition.Builder("robot-charging").build();
        final List<String> told = new CopyOnWriteArrayList<>();
        // The listener records the name of the first changed fulfillment, and putting night-mode
        // again below is what has to trigger it.
        policy.addListener(changed -> told.add(changed.get(0).getName()), "night-mode");
        policy.notifyConditionMet(charging);

        assertEquals(1, found.size());
        assertEquals("night-mode", found.get(0).getName());
        List<Parcelable> met = MasterStandIn.get().getMetConditions();
        // The met and missed lists persist across tests, so only their last entry is compared.
        assertEquals(charging, met.get(met.size() - 1));
        MasterStandIn.get().putFulfillment(new Fulfillment.Builder("night-mode").build());
        awaitContains(told, "night-mode");
        // Once the skill is started, the registry is expected to permit EchoSkill under
        // robot-charging, the condition just reported as met.
        MasterStandIn.get().startSkill(MasterHost.SKILL).get(5, TimeUnit.SECONDS);
        assertTrue(MasterHost.gate().getServiceRegistry()
                .isSkillPermitted(EchoSkill.class, "robot-charging"));
        policy.notifyConditionMissed(charging);
        List<Parcelable> missed = MasterStandIn.get().getMissedConditions();
        assertEquals(charging, missed.get(missed.size() - 1));
    }

    @Test
    public void competingGroupIsAcquiredAndReleased() throws Exception {
        CompetitionManager competition = new GlobalContext(MasterHost.start())
                .getSystemService(CompetitionManager.SERVICE);
        // The group holds one item, speaker of echo-service. Acquisition and release are driven
        // from MasterStandIn, and each must reach both the listener and isGroupReleased.
        CompetingItemGroup group = new CompetingItemGroup(
                Arrays.asList(new CompetingItem(MasterHost.SERVICE, "speaker")));
        final List<String> told = new CopyOnWriteArrayList<>();
        competition.addListener(new CompetingItemGroupListener() {
            @Override
            public void onAcquired(CompetingItemGroup g) {
                told.add("acquired");
            }

            @Override
            public void onReleased(CompetingItemGroup g) {
                told.add("released");
            }
        }, group);

        MasterStandIn.get().acquireGroup(group.getId()).get(5, TimeUnit.SECONDS);
        awaitContains(told, "acquired");
        assertFalse(competition.isGroupReleased(group));

        MasterStandIn.get().releaseGroup(group.getId()).get(5, TimeUnit.SECONDS);
        awaitContains(told, "released");
        assertTrue(competition.isGroupReleased(group));
    }

    @Test
    public void robotAnalyticsReachTheProvider() throws Exception {
        MasterHost.start();
        // The provider is created under AnalyticsProviderStandIn.AUTHORITY so the recorded event
        // can reach it.
        final AnalyticsProviderStandIn provider = Robolectric.buildContentProvider(
                AnalyticsProviderStandIn.class).create(AnalyticsProviderStandIn.AUTHORITY).get();

        // The assertions below expect the third argument to come back as the segmentation value
        // under the key "hand".
        AnalyticsKit2.recordEvent("wave", "hand", "left");

        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !provider.getEvents().isEmpty();
            }
        });
        com.calrorex.analytics.Event event = provider.getEvents().get(0);
        assertEquals("wave", event.getEventId());
        assertEquals("left", event.getCustomSegmentation().get("hand"));
    }

    /**
     * Pumps the main looper until the list contains value. Every caller passes a
     * CopyOnWriteArrayList, because the lists are filled from callback threads.
     */
    private static void awaitContains(final List<String> list, final String value) throws Exception {
        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.contains(value);
            }
        });
    }

    /**
     * Keeps the last response or failure of a call and ignores sticky responses. await returns
     * null when the call failed, so callers that need the failure read the failure field.
     */
    private static class Answer implements StickyResponseCallback {

        volatile Response response;
        volatile CallException failure;

        @Override
        public void onFailure(Request request, CallException e) {
            failure = e;
        }

        @Override
        public void onStickyResponse(Request request, Response response) {
        }

        @Override
        public void onResponse(Request request, Response response) {
            this.response = response;
        }

        Response await() throws Exception {
            MasterHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return response != null || failure != null;
                }
            });
            return response;
        }
    }

    /**
     * Adds a success listener and pumps the looper until a value arrives or the promise is
     * rejected; a rejection becomes an AssertionError carrying the failure. A promise resolved
     * with null would keep the loop waiting until MasterHost.await times out.
     */
    private static <T> T valueOf(final Promise<T, ?> promise) throws Exception {
        final AtomicReference<T> value = new AtomicReference<>();
        promise.addSuccessListener(new ValueCallback2<T>() {
            @Override
            public void onValue(T v) {
                value.set(v);
            }
        });
        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.get() != null || promise.isRejected();
            }
        });
        if (promise.isRejected()) {
            throw new AssertionError(promise.getFailure());
        }
        return value.get();
    }
}
