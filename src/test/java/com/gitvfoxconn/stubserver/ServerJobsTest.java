package com.gitvfoxconn.stubserver;

import android.app.Application;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.norlelor.data.ShadowSdkConfig;
import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.player.ShadowDataManagerImpl;
import com.norlelor.sdk.player.ShadowSdkMediaPlayer;
import com.norlelor.sdk.player.ShadowUniPlayerSdk;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.report.sdk.core.upload.XUploadCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.tvapi.tv3.result.QuickLoginResult;
import com.norlelor.tvapi.tv3.result.TimeResult;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.universal.loader.juniversalloader.ShadowJUniversalLoader;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.ShadowJAPIFactory;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.ShadowJAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.ShadowJAPIHandles;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.player.ShadowNativeLibraryLoader;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.data.job.BgmGuideRequestJob;
import com.norlelor.video.plugincenter.download.network.api.ServerTimeRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that read server data, through the app's own api client and the player SDK, against the
 * content-server stand-in (started as the start command starts it) and the player SDK library's
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowJUniversalLoader.class, ShadowJAPIFactory.class,
        ShadowJAPIGroup.class, ShadowJAPIHandles.ShadowJAPICallback.class, ShadowJAPIHandles.ShadowJAPIStrategy.class,
        ShadowJAPIHandles.ShadowJAPIStrategyHttpDns.class, ShadowJAPIHandles.ShadowJAPIStrategyPassport.class,
        ShadowNativeLibraryLoader.class, ShadowUniPlayerSdk.class, ShadowDataManagerImpl.class, ShadowSdkMediaPlayer.class,
        ShadowSdkConfig.class},
        instrumentedPackages = {"com.norlelor.sdk.player", "com.norlelor.video.player.PlayerCapabilityManager",
                "com.norlelor.video.player.feedback.FeedbackController"})
public class ServerJobsTest {

    /** Held for the test: the player keeps its state listeners through weak references only. */
    private IMediaPlayer.OnStateChangedListener stateListener;

    /** Result of one synchronous api call. */
    static class Answer<T> implements IApiCallback<T> {
        T value;
        ApiException error;

        @Override
        public void onSuccess(T value) {
            this.value = value;
        }

        @Override
        public void onException(ApiException e) {
            error = e;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @Before
    public void registerDevice() {
        TVApiConfig config = TVApiConfig.get();
        config.setContext(RuntimeEnvironment.getApplication());
        config.setPassportId("test-device");
        config.setAgenttype("28");
        Answer<Object> register = new Answer<>();
        ITVApi.registerApi().callSync((IApiCallback) register);
        assertNotNull(String.valueOf(register.error), register.value);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void registerGivesAuthorizationAndServerClock() {
        assertTrue(ApiDataCache.getRegisterDataCache().getAuthorization().startsWith("Stub "));
        Answer<Object> time = new Answer<>();
        ITVApi.timeApi().callSync((IApiCallback) time);
        long seconds = ((TimeResult) time.value).time;
        assertTrue(Math.abs(seconds - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void homePageCardsParseIntoPageModel() {
        String[] args = new String[30];
        Arrays.fill(args, "");
        args[0] = "1001";
        args[1] = "1";
        args[2] = "8";
        Answer<PageInfoResult> page = new Answer<>();
        ITVApi.pageDataApi().callSync(page, args);
        PageInfoModel model = JSON.parseObject(page.value.result).getJSONObject("data").toJavaObject(PageInfoModel.class);
        assertEquals(4, model.getCards().size());
        assertEquals("Songs at Sea", model.getCards().get(0).getBody().getItems().get(0).getCuteShowValue("ID_TITLE", "text"));
    }

    @Test
    public void searchFindsAlbumsByName() {
        Answer<AlbumListResult> search = new Answer<>();
        ITVApi.searchApi().callSync(search, "", "", "garden", "", "0", "0", "1", "20");
        assertEquals(1, search.value.epg.size());
        assertEquals("Glass Garden", search.value.epg.get(0).name);
        assertEquals(1000401L, search.value.epg.get(0).getAlbumId());
    }

    @Test
    public void episodesComeInPagesFromPosition() {
        Answer<EpisodeListResult> first = new Answer<>();
        ITVApi.episodeListApi().callSync(first, "1000601", "0", "3", "1");
        assertEquals(3, first.value.getEPGList().size());
        assertTrue(first.value.hasMore);
        Answer<EpisodeListResult> rest = new Answer<>();
        ITVApi.episodeListApi().callSync(rest, "1000601", String.valueOf(first.value.pos), "3", "1");
        assertEquals(2, rest.value.getEPGList().size());
        assertFalse(rest.value.hasMore);
        assertEquals("Pip and the Moon", rest.value.getEPGList().get(1).albumName);
    }

    @Test
    public void loginByPasswordChecksTheShippedAccount() {
        Answer<UserInfoResult> ok = new Answer<>();
        ITVApi.loginWithCodeApi().callSync(ok, "viewer", "watch-only", "", "", "", "");
        assertEquals("1000001", ok.value.getUser().uid);
        Answer<UserInfoResult> wrong = new Answer<>();
        ITVApi.loginWithCodeApi().callSync(wrong, "family", "guess", "", "", "", "");
        assertEquals("P00117", wrong.error.getCode());
        // After a wrong password the account needs the image code on this device.
        Answer<UserInfoResult> noCode = new Answer<>();
        ITVApi.loginWithCodeApi().callSync(noCode, "family", "sofa-time", "", "", "", "");
        assertEquals("P00107", noCode.error.getCode());
    }

    @Test
    public void qrLoginWaitsForThePhoneThenSignsIn() throws Exception {
        Answer<QuickLoginResult> token = new Answer<>();
        ITVApi.tvLoginTokenApi().callSync(token, "test box");
        String qr = token.value.data.token;
        Answer<UserInfoResult> waiting = new Answer<>();
        ITVApi.checkTokenLoginApi().callSync(waiting, qr);
        assertEquals("P00601", waiting.error.getCode());
        // The phone opens the QR code's page and signs in there.
        HttpURLConnection phone = (HttpURLConnection) new URL("http://cms.tvportal.example/common/tv/user/login.html?token="
                + qr + "&account=family&passwd=sofa-time").openConnection();
        assertEquals(200, phone.getResponseCode());
        Answer<UserInfoResult> signedIn = new Answer<>();
        ITVApi.checkTokenLoginApi().callSync(signedIn, qr);
        assertEquals("1000002", signedIn.value.getUser().uid);
    }

    @Test
    public void vipVideoNeedsAPaidAccount() {
        Answer<UserInfoResult> login = new Answer<>();
        ITVApi.loginWithCodeApi().callSync(login, "viewer", "watch-only", "", "", "", "");
        String cookie = login.value.getUser().authcookie;
        Answer<Object> unpaid = new Answer<>();
        ITVApi.authVipVideoApi().callSync((IApiCallback) unpaid, "1000301", "2030100", "1", cookie);
        assertEquals("Q00501", unpaid.error.getCode());
        ContentServer.setPaid("1000001", true);
        Answer<Object> paid = new Answer<>();
        ITVApi.authVipVideoApi().callSync((IApiCallback) paid, "1000301", "2030100", "1", cookie);
        ContentServer.setPaid("1000001", false);
        assertNotNull(String.valueOf(paid.error), paid.value);
    }

    @Test
    public void pluginCentreReadsServerTimeOverHttps() {
        assertTrue(Math.abs(new ServerTimeRequest().sync().time - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void userFeedbackIsFiledWithAnIdAndShortCode() throws Exception {
        XUploadCore.init(RuntimeEnvironment.getApplication());
        final String[] heard = new String[3];
        IFeedbackResultListener listener = new IFeedbackResultListener() {
            public void beginsendLog() {
            }

            public void lastsendNotComplete() {
            }

            public void sendReportSuccess(String feedbackId, String shortFeedbackId, String ip) {
                heard[0] = feedbackId;
                heard[1] = shortFeedbackId;
            }

            public void sendReportFailed(String message, String errorCode) {
                heard[2] = message;
            }
        };
        NewRecorder recorder = new NewRecorder.RecorderBuilder(NewFeedbackType.OTHER, NewFeedbackEntry.CLICK_FEEDBACK, "").build();
        XUploadCore.sendRecorder(new UploadExtraInfoImpl(), new UploadOptionImpl(), recorder, listener);
        for (int i = 0; i < 200 && heard[0] == null && heard[2] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, heard[2]);
        assertEquals(6, heard[1].length());
        assertEquals(1, ContentServer.received("/feedbacks").size());
    }

    /** Keeps one answer of the detail page's data source. */
    static class Kept<T> implements DataCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T value;

        @Override
        public void onResult(T result) {
            value = result;
            done.countDown();
        }

        T await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return value;
        }
    }

    @Test
    public void albumDetailReadsAlbumRecommendationsAndCourseLayer() throws Exception {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        LazyInitHelper.get().initTvapi();
        final DataRequester detail = DataRequester.getInstance();
        final Kept<AlbumInfo2> album = new Kept<>();
        final Kept<SingleResult> related = new Kept<>();
        final Kept<PriceInfo> course = new Kept<>();
        // The page asks from a worker thread, as its jobs do.
        new Thread(new Runnable() {
            @Override
            public void run() {
                detail.requestDetailData("1000401", album);
                detail.request(false, "1000401", "2040100", "2", related);
                detail.getKnowledgeInfo("", "1000401", course);
            }
        }).start();
        assertEquals("Glass Garden", album.await().getAlbum().name);
        assertEquals("The Quiet Station", related.await().epgList.get(0).name);
        // Not sold as a course ("A00004"), and free to watch.
        assertEquals("A00004", course.await().resultCode);
        assertTrue(course.await().hasRight());
    }

    /** Starts the player SDK as the app does: from a worker thread, its start-up posted to the main thread. */
    private static void startPlayerSdk() throws InterruptedException {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        Thread start = new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerSdk.getInstance().initialize(RuntimeEnvironment.getApplication(), Parameter.createInstance(), null);
            }
        });
        start.start();
        for (int waited = 0; start.isAlive() && waited < 30000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void playerPlaysForTheServersLengthAndRefusesVipUnpaid() throws Exception {
        startPlayerSdk();
        final List<String> heard = new CopyOnWriteArrayList<>();
        IMediaPlayer player = PlayerSdk.getInstance().createPlayer(Parameter.createInstance());
        stateListener = (IMediaPlayer.OnStateChangedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMediaPlayer.OnStateChangedListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        heard.add(method.getName().equals("onError") ? ((ISdkError) args[2]).getServerCode() : method.getName());
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
        player.setOnStateChangedListener(stateListener);
        player.setDataSource(SdkMedia.createVodInstance("1000601", "2060100", 4, false, 0));
        player.prepareAsync();
        waitFor(heard, "onPrepared");
        assertEquals(660000, player.getDuration());
        player.setDataSource(SdkMedia.createVodInstance("1000301", "2030100", 1, true, 0));
        player.prepareAsync();
        // No user is signed in to the player SDK.
        waitFor(heard, "Q00302");
    }

    private static void waitFor(List<String> heard, String event) throws InterruptedException {
        for (int i = 0; i < 600 && !heard.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(heard.toString(), heard.contains(event));
    }

    @Test
    public void aiRecognizeGuideNamesTheSoundtrackAndWhenItPlays() throws Exception {
        startPlayerSdk();
        BgmGuideRequestJob job = new BgmGuideRequestJob("2010100", "", "bgm");
        final CountDownLatch done = new CountDownLatch(1);
        job.setListener(new JobConsumer<JobResult<List<GuideBean>>>() {
            @Override
            public void accept(JobResult<List<GuideBean>> result) {
                done.countDown();
            }
        });
        job.run(new DefaultCancelable());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("Lantern Waltz", job.getData().get(0).getShortName());
        assertEquals(130000, job.getData().get(0).getBeginMilli());
    }
}
