package com.gitvfoxconn.stubserver;

import android.app.Application;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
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
import com.norlelor.video.plugincenter.download.network.api.ServerTimeRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that read server data, through the app's own api client, against the content-server
 * stand-in (started as the start command starts it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowJUniversalLoader.class, ShadowJAPIFactory.class,
        ShadowJAPIGroup.class, ShadowJAPIHandles.ShadowJAPICallback.class, ShadowJAPIHandles.ShadowJAPIStrategy.class,
        ShadowJAPIHandles.ShadowJAPIStrategyHttpDns.class})
public class ServerJobsTest {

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
        ITVApi.loginWithCodeApi().callSync(wrong, "viewer", "guess", "", "", "", "");
        assertEquals("P00117", wrong.error.getCode());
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
}
