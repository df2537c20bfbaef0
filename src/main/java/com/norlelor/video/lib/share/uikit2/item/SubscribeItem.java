package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.ValueCallback;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback.SubscribePingback;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.action.data.SubscribeBtnActionData;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.uikit2.contract.ButtonContract.ButtonPresenter;
import com.norlelor.video.lib.share.uikit2.contract.ButtonContract.ButtonView;
import com.norlelor.video.lib.share.uikit2.utils.ChannelIdParser;

import java.util.List;

/**
 * Item with a subscribe button. The button state is subscribeType, except that a model whose
 * featurefilm flag is "1" always reports state 3. The login listener is registered in the
 * constructor and removed in onDestroy.
 */
public class SubscribeItem extends StandardItem implements ButtonPresenter {
    private final static String TAG = "SubscribeItem";

    /**
     * Registration is paired with removeSubscribeListener in onDestroy. Without that, the provider
     * keeps calling back into a destroyed item.
     */
    public SubscribeItem() {
        GetInterfaceTools.getISubscribeProvider().addSubScribeListener(subscribeLoginListener);
    }

    private SubscribeLoginCallback subscribeLoginListener = new SubscribeLoginCallback() {
        @Override
        public void onLoginSuccess(int from, String qpId) {
            String itemQpid = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_qpid");
            LogUtils.d(TAG, "onLogin, Successful, mQpId=", qpId, " from :", from, " itemQpid :",itemQpid, " getsubscribeType :", getButtonState());
            // Subscribes only when all of these hold: the login came from source 1, the qpid
            // matches this item, and the button is in state 0. An item pinned to state 3 never
            // subscribes here.
            if(from == 1 && qpId != null && qpId.equals(itemQpid) && getButtonState() == 0) {
                // The context is reached through parent, grandparent and root, so this item must
                // still be attached to a card and a page.
                addSubscribe(getParent().getParent().getRoot().getContext(), itemQpid);
                GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback() {
                    @Override
                    public void onBind() {
                        LogUtils.d(TAG, "bind uid .");
                    }

                    @Override
                    public void onNotBind() {
                        LogUtils.d(TAG, "not bind uid .");
                        // The device-id check runs only when the uid is not bound. The bind page
                        // opens only when neither the uid nor the device id is bound.
                        GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyDeviceId(new BindWechatStatusCallback() {
                            @Override
                            public void onBind() {
                                LogUtils.d(TAG, "bind deviceid .");
                            }

                            @Override
                            public void onNotBind() {
                                LogUtils.d(TAG, "not bind deviceid .");
                                String pageUrl = "http://cms.portal.example/common/tv/account/wechat-attention.html?qpid="
                                        + itemQpid + "&bindWxType=1&albumName=" + getAlbumName();
                                ARouter.getInstance()
                                        .build("/web/common")
                                        .withInt("currentPageType",
                                                12)
                                        .withString("pageUrl",
                                                pageUrl)
                                        .navigation(getParent().getParent().getRoot().getContext());
                            }

                            @Override
                            public void onException(ApiException e) {
                                LogUtils.e(TAG, new Object[]{"checkWeChatBindStatusbyDeviceId, onException, e=", e});
                            }
                        });
                    }

                    @Override
                    public void onException(ApiException e) {
                        LogUtils.e(TAG, new Object[]{"checkWeChatBindStatusbyUid, onException, e=", e});
                    }
                });
            }
        }

        @Override
        public void onBindSuccess(int from, String qpId, boolean isDeviceBind) {
            String itemQpid = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_qpid");
            LogUtils.d(TAG, "bind successful from :", from, " qpid :", qpId, " isDeviceBind :",
                    isDeviceBind, " ,itemQpid :", itemQpid);
            // The success message appears only for an account bind. A device bind from the same
            // source shows nothing here.
            if (from == 1 && qpId != null && qpId.equals(itemQpid) && !isDeviceBind) {
                SubscribeUtils.showSubscribeSuccess(getContext(), qpId);
            }
        }
    };

    /**
     * Starts at 0. setModel sets 3 for a feature film, and the observer overwrites it with the
     * provider's value.
     */
    private int subscribeType = 0;

    private ButtonView btnCallback;
    /**
     * Bound to the main looper so updateBtn runs on the UI thread. refreshButton clears any posts
     * still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getType() {
        return 2007;
    }

    @Override
    public void setModel(ItemInfoModel model) {
        super.setModel(model);
        String iFeatureFilm = model.getCuteShowValue("special_data", "key_special_data_featurefilm");
        // The featurefilm flag "1" pins the state to 3 regardless of later observer values, since
        // getButtonState checks the flag again.
        if("1".equals(iFeatureFilm)) {
            subscribeType = 3;
        }
    }

    @Override
    public void updateButton() {
        // Removing first means repeated calls re-register the observer under the current qpid
        // rather than adding it again.
        GetInterfaceTools.getISubscribeProvider().removeObserver(subscribeObserver);
        String qpId = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_qpid");
        GetInterfaceTools.getISubscribeProvider().addObserver(subscribeObserver, qpId);
    }

    @Override
    public void refreshButton() {
        GetInterfaceTools.getISubscribeProvider().removeObserver(subscribeObserver);
        // Drops queued button updates along with the observer, so a view that is being refreshed
        // gets no stale updateBtn.
        handler.removeCallbacksAndMessages(null);
        String qpId = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_qpid");
    }

    @Override
    public void bindButtonView(ButtonView view) {
        btnCallback = view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GetInterfaceTools.getISubscribeProvider().removeSubscribeListener(subscribeLoginListener);
    }

    @Override
    public void setButtonText(CharSequence text, Context context) {
        SubscribeBtnActionData sbData = new SubscribeBtnActionData();
        String qpId = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_qpid");
        sbData.setQpId(qpId);
        sbData.setSubscribeType(getButtonState());
        String channelId = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_chnid");
        sbData.setChnId(ChannelIdParser.parse(channelId));
        sbData.setCardId(PingbackUtils2.getCardShowBlockValue(getParent().getModel()));

        // getLine is zero-based. The +1 gives a 1-based row, which is also the "c_" part of
        // incomeSrc.
        int itemPos = PingbackUtils2.getLine(getParent().getParent(), getParent(), this) + 1;
        sbData.setLine(itemPos);
        sbData.setCardLine(getLine());
        sbData.setAllLine(getParent().getAllLine() + "");
        sbData.setPos(0);

        // Pingback errors are logged and swallowed so the click still reaches navigation below.
        try {
            setIncomeSrc(context, itemPos);
            GetInterfaceTools.getIClickPingbackUtils().subscribeClickForPingbackPost(context, sbData, this);
        } catch (Exception e) {
            LogUtils.e(TAG, "onBtnClick Exception e.getMessage() = ", e.getMessage());
            e.printStackTrace();
        }

        Action action;
        // State 3 opens the item's own action instead of the subscribe action.
        // redirectToAlbumDetail must run first because it rewrites that action's path.
        if(getButtonState() == 3) {
            redirectToAlbumDetail(mItemInfoModel);
            GetInterfaceTools.getIActionRouter().startAction(getParent().getParent().getRoot().getContext(), mItemInfoModel.getAction(), mItemInfoModel.getData(), null);
        } else {
            action = ActionFactory.createaSubscribebtnAction(qpId, String.valueOf(getButtonState()), getAlbumName());
            GetInterfaceTools.getIActionRouter().startAction(getParent().getParent().getRoot().getContext(), action, null, null);
        }
    }

    /**
     * Rewrites "player/common" to "album_detail" only when the album helper returns DETAILS. The
     * change is made on the model's action, so it persists for later clicks.
     */
    private void redirectToAlbumDetail(ItemInfoModel item) {
        boolean isCommonPlayer = "player/common".equals(item.getAction().path);
        if (isCommonPlayer) {
            Album album = ActionRouterDataAdapter.buildAlbum(JSON.parseObject(item.getData().toJSONString(), EPGData.class));
            IAlbumInfoHelper.JumpKind jumpKind = AlbumListHandler.getAlbumInfoHelper().getJumpType(album);
            if (IAlbumInfoHelper.JumpKind.DETAILS ==  jumpKind) {
                item.getAction().path = "album_detail";
            }
        }
    }

    @Override
    public void bindButton(View btn) {
        BlocksView blocksView = getParent().getParent().getRoot();
        // Forwards the button click to the card's action policy, using the view holder that
        // contains this button.
        getParent().getActionPolicy().onItemClick(blocksView, blocksView.getViewHolder(btn));
    }

    private ValueCallback subscribeObserver = new ValueCallback() {
        @Override
        public void onResult(String qpId, int value) {
            // The feature-film flag overrides the provider value, which keeps subscribeType
            // consistent with getButtonState.
            boolean iFeatureFilm = "1".equals(mItemInfoModel.getCuteShowValue("special_data", "key_special_data_featurefilm"));
            String itemQpidStr = mItemInfoModel.getCuteShowValue("special_data", "key_special_data_qpid");
            // The provider may report other qpids. Only a match for this item updates the button,
            // and that update is posted to the main thread.
            if(qpId.equals(itemQpidStr)) {
                subscribeType = value;
                subscribeType = iFeatureFilm ? 3 : subscribeType;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(btnCallback != null) {
                            btnCallback.updateBtn(subscribeType);
                        }
                    }
                });
            }
        }
    };

    /**
     * Never returns null. Returns "" when the model or its title is missing.
     */
    private String getAlbumName() {
        String albumName = "";
        if(mItemInfoModel != null) {
            albumName = mItemInfoModel.getCuteShowValue("ID_TITLE", "text");
        }
        return albumName == null ? "" : albumName;
    }

    @Override
    public int getButtonState() {
        String iFeatureFilm = null;
        if(mItemInfoModel != null) {
            iFeatureFilm = mItemInfoModel.getCuteShowValue("special_data",
                    "key_special_data_featurefilm");
        }
        return "1".equals(iFeatureFilm) ? 3 : subscribeType;
    }

    /**
     * Static, so it depends only on the context and qpid passed in. Failure shows the failed
     * notice; success marks the qpid subscribed and posts a subscribe pingback.
     */
    private static void addSubscribe(final Context context, final String qpId) {
        GetInterfaceTools.getISubscribeProvider().addSubscribe(new IApiCallback<ApiResult>() {

            @Override
            public void onException(ApiException e) {
                LogUtils.d(TAG, "addSubscribe, onException, mQpId=", qpId);
                SubscribeUtils.showSubscribeFailed(context, qpId);
            }

            @Override
            public void onSuccess(ApiResult result) {
                LogUtils.d(TAG, "addSubscribe, success, mQpId=", qpId);
                SubscribeUtils.onSubscribed(context, qpId);
                SubscribePingback.postSubscribe(1, "");
            }
        }, qpId);
    }

    /**
     * Sets incomeSrc only on the home page. An empty item list, or this item missing from the
     * list, leaves it unchanged. Example: tab "rec", tab index 2, rowNum 3, first item gives
     * "rec_2_c_3_item_1".
     */
    private void setIncomeSrc(Context context, int rowNum) {
        List<Item> itemList = getParent().getItems();
        if (itemList == null || itemList.isEmpty()) {
            LogUtils.e(TAG, "itemList is empty!");
            return;
        }
        PingbackPage pageType = PingbackPageHelper.getPingbackPage(context);
        if (PingbackPage.HomePage == pageType) {
            int position = itemList.indexOf(this);
            if (-1 == position) {
                LogUtils.e(TAG, "Item position is -1!");
                return;
            }
            position = position + 1;
            PingBackCollectionFieldUtils.setIncomeSrc(
                    PingBackCollectionFieldUtils.getTabName() + "_" +
                    PingBackCollectionFieldUtils.getTabIndex() + "_" +
                    "c_" + rowNum + "_" +
                    "item_" + position);
        }

    }
}
