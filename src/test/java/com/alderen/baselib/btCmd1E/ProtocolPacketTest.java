package com.alderen.baselib.btCmd1E;

import com.alderen.baselib.btCmd1E.cmd.BTCmdConnectWifi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProtocolPacketTest {

    /** A frame read back gives the command and parameter; a damaged byte makes it rejected. */
    @Test
    public void frameRoundTripAndChecksum() {
        byte[] frame = new BTCmdConnectWifi("home", "pw").toByteArray();

        ProtocolPacket packet = ProtocolPacket.parse(frame);
        assertEquals((byte) 0x39, packet.getmCmd());
        assertEquals("{\"S\":\"home\",\"P\":\"pw\"}", BluetoothParamUtil.bytesToString(packet.getmParam()));

        frame[6] ^= 0x01;
        assertNull(ProtocolPacket.parse(frame));
    }
}
