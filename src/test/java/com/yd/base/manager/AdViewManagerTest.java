/*
 * Pins down how AdViewManager chooses among rations. getRation picks by weight. getRollover then
 * yields the remaining rations of other advertisers in list order, skipping any from the chosen
 * advertiser, until it returns null. When every weight is zero the draw falls through to a
 * generated s2s ration for the ad place's type, which leaves nothing to roll over to.
 */
package com.yd.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {
    /**
     * An empty anonymous subclass is enough to reach the selection logic; destroy() after each
     * test clears what it holds.
     */
    private final AdViewManager manager = new AdViewManager() {
    };

    @After
    public void destroy() {
        manager.destroy();
    }

    private static Ration ration(int weight, int advertiserId, int type) {
        Ration ration = new Ration();
        ration.weight = weight;
        ration.advertiserId = advertiserId;
        AdPlace adPlace = new AdPlace();
        adPlace.type = type;
        ration.adplaces = Collections.singletonList(adPlace);
        return ration;
    }

    @Test
    public void picksByWeightAndRollsOverToTheOtherAdvertisersInOrder() {
        // b holds all the weight, so it is drawn. sameAdvertiser shares b's advertiser 2 and so
        // never comes back from getRollover, which yields a, then c, then null.
        Ration a = ration(0, 1, 1), b = ration(100, 2, 1), c = ration(0, 3, 1), sameAdvertiser = ration(0, 2, 1);
        assertSame(b, manager.getRation(Arrays.asList(a, b, c, sameAdvertiser)));
        assertSame(a, manager.getRollover());
        assertSame(c, manager.getRollover());
        assertNull(manager.getRollover());
    }

    @Test
    public void drawPastAllWeightsGivesTheS2sRation() {
        // Both weights are 0, so the draw lands on neither, and ad place type 7 yields typeKey
        // "s2s_7" with type 7.
        Ration s2s = manager.getRation(Arrays.asList(ration(0, 1, 7), ration(0, 2, 7)));
        assertEquals("s2s_7", s2s.typeKey);
        assertEquals(7, s2s.adplaces.get(0).type);
        assertNull(manager.getRollover());
    }
}
