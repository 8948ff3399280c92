package com.calrorex.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsAndIsReadyWithTheComponentsTheMasterHolds() throws Exception {
        MasterGate gate = MasterHost.start();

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
        MasterStandIn.get().startSkill(MasterHost.SKILL).get();

        SkillManager skills = new GlobalContext(gate).getSystemService(SkillManager.SERVICE);
        List<SkillInfo> running = skills.getRunningSkills();

        assertEquals(1, running.size());
        assertEquals(MasterHost.SKILL, running.get(0).getName());
    }

    @Test
    public void directiveToASkillGetsItsSingleResult() throws Exception {
        SkillManager skills = new GlobalContext(MasterHost.start()).getSystemService(SkillManager.SERVICE);
        Directive directive = Directive.Builder.fromAction(Directive.SOURCE_INTER_PROCESS, EchoSkill.ECHO)
                .setParam(new StringValue("hi")).build();

        final Promise<StringValue, DispatchException> result =
                skills.dispatchForResult(directive, StringValue.class);

        assertEquals("HI", valueOf(result).get());
    }

    @Test
    public void directiveToASkillGetsProgressThenItsResult() throws Exception {
        SkillManager skills = new GlobalContext(MasterHost.start()).getSystemService(SkillManager.SERVICE);
        Directive directive = Directive.Builder.fromAction(Directive.SOURCE_INTER_PROCESS, EchoSkill.COUNT)
                .setParam(new IntValue(3)).build();
        final List<Integer> progress = new CopyOnWriteArrayList<>();

        ChainablePromise<StringValue, DispatchException, IntValue> result =
                skills.dispatchForStickyResult(directive, StringValue.class, IntValue.class);
        result.addProgressListener(new ProgressListener<IntValue>() {
            @Override
            public void onProgress(IntValue value) {
                progress.add(value.get());
            }
        });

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
        MasterHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !result.isPending();
            }
        });

        assertTrue(result.isRejected());
        assertEquals(-2001, result.getFailure().getCode());
    }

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
