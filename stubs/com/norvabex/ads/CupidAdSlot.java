package com.norvabex.ads;

/**
 * Stand-in for the ad SDK (outside this project): an ad slot of a request's result, with its id
 * and ad zone.
 */
public class CupidAdSlot {
    private final int slotId;
    private final String adZoneId;

    public CupidAdSlot(int slotId, String adZoneId) {
        this.slotId = slotId;
        this.adZoneId = adZoneId;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getAdZoneId() {
        return adZoneId;
    }
}
