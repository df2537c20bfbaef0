/*
 * Follows one played album through IHistoryCacheManager. After the app's start steps and a
 * synchronous device registration, the test builds a history record from an Album and uploads it.
 * It reads the record back by tv id and, through a fresh manager, by album id, then waits for the
 * device report to reach the server with the default user id. It then signs in by password,
 * synchronizes, and checks that the newest history entry is the played one and that a paged load
 * returns a non-empty list.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.impl;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryResultCallBack;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The watch history: kept on the device, reported for it, and joined to the user's on signing in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryCacheManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void playedVideoIsKeptThenJoinsTheUsersHistoryOnSignIn() throws Exception {
        // as the app's start (AppInitializer) registers its services
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        // This default user id is the value expected as "ckuid" in the device report checked
        // below.
        AppRuntimeEnv.get().setDefaultUserId("box-1");
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        TVApiConfig.get().setContext(RuntimeEnvironment.getApplication());
        TVApiConfig.get().setPassportId("test-device");
        // Both callbacks are empty, so a failed registration shows up only in the later checks.
        ITVApi.registerApi().callSync(new IApiCallback<RegisterResult>() {
            public void onSuccess(RegisterResult r) {
            }

            public void onException(ApiException e) {
            }
        });
        // what GetInterfaceTools.getIHistoryCacheManager() creates by name (made here, as its cached one may
        // belong to an earlier test's application)
        IHistoryCacheManager history = HistoryCacheCreator.create();

        Album album = new Album();
        album.qpId = "1000201";
        album.tvQid = "2020100";
        album.name = "The Paper Kite";
        album.playTime = 300;
        history.uploadHistory(new HistoryInfo.Builder("").album(album).addedTime(100).uploadTime(100).build(), true);
        assertEquals(300, history.getTvHistory("2020100").getPlayTime());
        // A second manager from the creator is expected to see the record too, so the record must
        // be stored beyond the first instance.
        assertEquals("The Paper Kite", HistoryCacheCreator.create().getAlbumHistory("1000201").getAlbum().name);
        Call reported = null;
        // The report is sent asynchronously: this polls up to 50 times at 100 ms and matches on
        // tvId, since other calls may use the same path.
        for (int i = 0; i < 50 && reported == null; i++) {
            Thread.sleep(100);
            for (Call call : ContentServer.received("/apis/tv/device/setrc.action")) {
                if ("2020100".equals(call.params.get("tvId"))) {
                    reported = call;
                }
            }
        }
        // If no report arrived, reported is null and this line throws.
        assertEquals("box-1", reported.params.get("ckuid"));

        final UserInfoBean[] user = new UserInfoBean[1];
        GetInterfaceTools.getIGalaAccountManager().loginByKeyInput("viewer", "watch-only", "", new UserInfoCallback() {
            public void onError(ApiException e) {
            }

            public void onSuccess3(UserInfoBean bean) {
                user[0] = bean;
            }
        });
        // The sign-in is expected to report its result before loginByKeyInput returns.
        assertTrue(user[0] != null);
        // Synchronizing after the sign-in is expected to join the device's record to the user's
        // history.
        history.synchronizeHistoryList();
        // the user's history, newest first (other tests may have played for this account too)
        List<HistoryInfo> latest = history.getLatestVideoHistory(10);
        // Index 0 is the newest entry.
        assertEquals("2020100", latest.get(0).getTvId());
        // The play time is expected to carry over unchanged from the record built above.
        assertEquals(300, latest.get(0).getPlayTime());

        final List<?>[] listed = new List<?>[1];
        // The callback may come from another thread, so the loop below waits up to 5 seconds for
        // it.
        history.loadHistoryList(1, 10, 1, new IHistoryResultCallBack() {
            public void onSuccess(List<Album> albums, int total) {
                listed[0] = albums;
            }
        });
        for (int i = 0; i < 50 && listed[0] == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(listed[0] != null && !listed[0].isEmpty());
        // Signs out so the account manager is not left signed in for whatever runs next.
        GetInterfaceTools.getIGalaAccountManager().logOut(null);
    }
}
