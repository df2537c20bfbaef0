/*
 * Stores one partner history entry whose album has a name but no short name, then reads the
 * default user's history back. It checks that the entry and its name survive. The runtime
 * environment is initialised first, and the default user id is set to the same id the entry is
 * built for, because loading reads the default user's history.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.app.Application;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin.PartnerVideoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A partner's watch history stored in place of the user's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerHistoryDbCacheTest {

    @Test
    public void entryWithoutShortNameIsKept() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        AppRuntimeEnv.get().setDefaultUserId("box-1");
        PartnerHistoryDbCache cache = new PartnerHistoryDbCache();
        PartnerVideoModel album = new PartnerVideoModel();
        album.qpId = "1000201";
        album.tvQid = "2020100";
        album.name = "The Paper Kite";
        // replaceAll is given a one-element list, and the album's short name is left unset.
        cache.replaceAll(Collections.singletonList(new HistoryInfo.Builder("box-1").album(album).build()));
        List<HistoryInfo> stored = cache.loadDefaultUserHistory();
        // A size of 1 shows that the entry was neither dropped nor duplicated.
        assertEquals(1, stored.size());
        assertEquals("The Paper Kite", stored.get(0).getAlbum().name);
    }
}
