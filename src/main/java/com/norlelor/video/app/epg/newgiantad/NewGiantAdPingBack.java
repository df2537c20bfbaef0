package com.norlelor.video.app.epg.newgiantad;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * NewImax pingbacks carry the "continue" shown flag from NewGiantAdSaver. Spotlight pingbacks
 * never carry it.
 */
public class NewGiantAdPingBack {
	public static void postImaxRequest(String r, String st) {
		PingBackParams p = new PingBackParams();
		p.add("ri", "ad_newimax").add("st", st).add("r", r).add("t", "11").add("ct", "150619_request")
				.add("continue", NewGiantAdSaver.getInstance().getShownFlag());
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

    /**
     * Same as postImaxRequest except that ri is "ad_imax".
     */
    public static void postOldImaxRequest(String r, String st) {
        PingBackParams p = new PingBackParams();
        p.add("ri", "ad_imax").add("st", st).add("r", r).add("t", "11").add("ct", "150619_request")
                .add("continue", NewGiantAdSaver.getInstance().getShownFlag());
        PingBack.getInstance().postPingBackToLongYuan(p.build());
    }

	/**
	 * td is sent as its decimal string. The presenters in this package pass startTime as td.
	 */
	public static void postNewImaxVideoLoad(String s2, long td) {
		PingBackParams p = new PingBackParams();
		p.add("t", "11").add("ct", "160602_load").add("ldtype", "ad_newimax_vid_content").add("s2", s2)
				.add("continue", NewGiantAdSaver.getInstance().getShownFlag()).add("td", td + "");
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	public static void postNewImaxVideoError(String pfec) {
		PingBackParams p = new PingBackParams();
		p.add("t", "0").add("ec", "ad_newimax_vid").add("pfec", pfec);
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	/**
	 * Block pingback. Callers pass getBlock() as block and startTime as td.
	 */
	public static void postNewImaxBlock(String block, long td) {
		PingBackParams p = new PingBackParams();
		p.add("t", "21").add("qtcurl", "ad_newimax").add("block", block)
				.add("continue", NewGiantAdSaver.getInstance().getShownFlag()).add("td", td + "");
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	public static void postNewImaxRseatClick(String block, String rseat) {
		PingBackParams p = new PingBackParams();
		p.add("t", "20").add("rpage", "ad_newimax").add("block", block).add("rseat", rseat)
				.add("continue", NewGiantAdSaver.getInstance().getShownFlag());
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	/**
	 * Spotlight request. Unlike the imax requests, it has no "continue" parameter.
	 */
	public static void postSpotlightRequest(String subForword, String st) {
		PingBackParams p = new PingBackParams();
		p.add("ri", "ad_spotlight").add("st", st).add("r", subForword).add("t", "11").add("ct", "150619_request");
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	public static void postSpotlightVideoLoad(long td) {
		PingBackParams p = new PingBackParams();
		p.add("t", "11").add("ct", "160602_load").add("ldtype", "ad_spotlight_vid_content").add("td", td + "");
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	public static void postSpotlightVideoError(String pfec) {
		PingBackParams p = new PingBackParams();
		p.add("t", "0").add("ec", "ad_spotlight_vid").add("pfec", pfec);
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	public static void postSpotlightBlock(String block) {
		PingBackParams p = new PingBackParams();
		p.add("t", "21").add("qtcurl", "ad_spotlight").add("block", block);
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}

	/**
	 * Click pingback for the spotlight page. It is sent in place of postNewImaxRseatClick whenever
	 * isSpotLight() is true.
	 */
	public static void postSpotlightRseatClick(String block, String rseat) {
		PingBackParams p = new PingBackParams();
		p.add("t", "20").add("rpage", "ad_spotlight").add("block", block).add("rseat", rseat);
		PingBack.getInstance().postPingBackToLongYuan(p.build());
	}
}
