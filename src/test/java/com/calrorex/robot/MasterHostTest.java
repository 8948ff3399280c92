package com.calrorex.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calrorex.dispatch.MethodRegistry;
import com.calrorex.master.MasterGate;
import com.calrorex.robot.master.MasterStandIn;
import com.calrorex.skill.SkillInfo;
import com.calrorex.skill.SkillManager;
import com.calrorex.skill.context.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The framework joined to the robot's master through the real transport and the master stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterHostTest {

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
}
