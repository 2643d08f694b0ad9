package com.norderex.mthremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.DcsSystemType;
import com.norderex.mthremote.model.EngineStatusEvent;
import com.norderex.tiustub.TiuStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Discovery finds units over mDNS, connects those of the selected type, runs the handshake and
 * stores each new unit with its two default tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    @Rule
    public final TestRule work = AppRunner.awaitingWork();

    /**
     * Starts discovery and blocks until either the complete or the failed event arrives, returning
     * which one so a test can assert either outcome.
     */
    private static EngineStatusEvent discover() {
        MainApplication.getConnectionManager().discoverConnections();
        return AppRunner.awaitEvent(EngineStatusEvent.TIU_DISCOVERY_COMPLETE, EngineStatusEvent.TIU_DISCOVERY_FAILED);
    }

    @Test
    public void findsConnectsAndStoresTheUnit() throws Exception {
        TiuStandIn unit = TiuStandIn.builder().model("wtiu").address(1).aius(2).start();
        try {
            DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
            assertEquals(EngineStatusEvent.TIU_DISCOVERY_COMPLETE, discover());

            TIUConnection connection = MainApplication.getConnectionManager().getConnections().iterator().next();
            assertTrue(connection.getName().contains("mthdcs-"));
            assertEquals(1, connection.getTiuAddress());
            assertEquals(2, connection.getAiuCount());
            List<TIUConnection> stored = MainApplication.getDatabase().getAllTIUs();
            assertEquals(1, stored.size());
            // The stored unit carries exactly two tracks, its default ones.
            assertEquals(2, stored.get(0).getTracks().size());
        } finally {
            unit.stop();
        }
    }

    @Test
    public void failsWithNoUnitOrOnlyAUnitOfTheOtherType() throws Exception {
        DcsSystemType.setSelectedType(DcsSystemType.WIU_TIU);
        assertEquals(EngineStatusEvent.TIU_DISCOVERY_FAILED, discover());

        TiuStandIn explorer = TiuStandIn.builder().model("explorer").start();
        try {
            assertEquals(EngineStatusEvent.TIU_DISCOVERY_FAILED, discover());
            assertTrue(MainApplication.getConnectionManager().getConnections().isEmpty());
            assertEquals(0, explorer.getClientCount());
        } finally {
            explorer.stop();
        }
    }
}
