package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;

import io.reactivex.Observable;

import java.util.List;

/**
 * Module contract named "PromotionManager", which PluginRegistry also lists among the host
 * plugin's modules. Method ids are declared out of order (0, 1, 20, 3, ...), so check every
 * existing id in this interface before giving one to a new method.
 */
@ModuleApi(id = 897581056, name = "PromotionManager")
public interface IPromotionManagerApi extends IMMApi {

  /**
   * Every SEND method here returns void. Every GET method returns a value or an Observable.
   */
  @Method(id = 0, type = MethodType.SEND)
  void init(Context context);

  @Method(id = 1, type = MethodType.SEND)
  void destroy();

  @Method(id = 20, type = MethodType.GET)
  boolean dispatchKeyEvent(KeyEvent event);

  @Method(id = 3, type = MethodType.GET)
  String getAiRegDataCache();

  @Method(id = 19, type = MethodType.GET)
  PromotionItem getExitDialogData();

  @Method(id = 21, type = MethodType.GET)
  String getTaskPlayTime();

  @Method(id = 8, type = MethodType.SEND)
  void initGiftPresenter(Context context, PromotionViewCallbacks.PresenterCallback callback);

  @Method(id = 10, type = MethodType.GET)
  boolean isLogin();

  @Method(id = 18, type = MethodType.GET)
  Observable<PromotionItem> requestExitDialogData();

  @Method(id = 16, type = MethodType.SEND)
  void executeActivityDetailRequest();

  @Method(id = 11, type = MethodType.SEND)
  void requestAndFetchGift();

  @Method(id = 17, type = MethodType.GET)
  Observable<PromotionItem> requestPromotionTopBarData();

  @Method(id = 5, type = MethodType.GET)
  Observable<PromotionItem> requestPromotionDialogData();

  @Method(id = 15, type = MethodType.SEND)
  void sendFirstDayGiftDialogNotShow(String value);

  @Method(id = 14, type = MethodType.SEND)
  void sendGiftRequestWhenNextDay();

  @Method(id = 4, type = MethodType.SEND)
  void startDialogPromotionTask();

  /**
   * Emits TopPromotionData values whose type field says which payload field is filled.
   */
  @Method(id = 6, type = MethodType.GET)
  Observable<TopPromotionData> startTopBarPromotionTask();

  @Method(id = 13, type = MethodType.SEND)
  void takeGift(Context context, GiftToolbarMessage message, boolean fromPositiveButton);

  @Method(id = 12, type = MethodType.SEND)
  void takeGiftRequest(String giftId, String giftCode, Gift activityId, boolean mode,
                       boolean fromPositiveButton);

  @Method(id = 9, type = MethodType.SEND)
  void unRegisterGiftPresenter();

  /**
   * Most view callbacks below extend ConsumerCallback, so setListener() hands them a
   * PromotionEventCallback.
   */
  interface PromotionViewCallbacks {

    /**
     * ValueCallback and ConsumerCallback have the same shape. Only the view callbacks extend
     * ConsumerCallback.
     */
    interface ValueCallback<T> {
      void accept(T value);
    }

    interface ConsumerCallback<T> {
      void setListener(T callback);
    }

    interface TextStatusCallback extends ConsumerCallback<PromotionViewCallbacks.PromotionEventCallback> {
      void setText(String mText);

      void setLabel(String mLabel);

      void setImage(Bitmap mIcon);

      void reset();
    }

    /**
     * Declares the same members as TextStatusCallback, but the two types are not interchangeable.
     */
    interface TextStatusAltCallback extends
        ConsumerCallback<PromotionViewCallbacks.PromotionEventCallback> {
      void setText(String mText);

      void setLabel(String mLabel);

      void setImage(Bitmap mIcon);

      void reset();
    }

    interface PromotionImageCallback<T> extends
        ConsumerCallback<PromotionViewCallbacks.PromotionEventCallback> {
      void setText(String mText);

      void setBackground(Bitmap mBackground);

      void setImage(Bitmap mImage);

      void setLevel(int mLevel);

      void reset();

      void setCallback(ValueCallback<T> callback);
    }

    /**
     * Same as PromotionImageCallback, minus the generic setCallback.
     */
    interface PromotionImageIntCallback extends
        ConsumerCallback<PromotionViewCallbacks.PromotionEventCallback> {
      void setText(String mText);

      void setBackground(Bitmap mBackground);

      void setImage(Bitmap mImage);

      void setLevel(int mLevel);

      void reset();
    }

    interface PromotionFullCallback extends
        ConsumerCallback<PromotionViewCallbacks.PromotionEventCallback> {
      void setLabel(String label);

      void setText(String mText);

      void setBackground(Bitmap mBackground);

      void setIcon(Bitmap mIcon);

      void setImage(Bitmap mImage);

      void setCover(Bitmap cover);

      void setBadge(Bitmap badge);

      void reset();
    }

    interface PromotionFullIntCallback extends ConsumerCallback<PromotionEventCallback> {

      void setLabel(String label);

      void setText(String mText);

      void setBackground(Bitmap mBackground);

      void setImage(Bitmap mImage);

      void setLevel(int mLevel);

      void reset();

      /**
       * Takes a raw ValueCallback, so the value type is not checked at compile time.
       */
      void setCallback(ValueCallback callback);
    }

    interface PromotionEventCallback {

      void onLogin();

      void onTakeGift();

      void onTaskFinished();

      void onRefresh();

      void onExit();

      void onTakeGiftFailed();

      void onShow();

      void onDismiss();

      void onPlayStart();

      void onPause();

      int[] getTaskIds();
    }

    interface PresenterCallback {

      void onDataChanged();

      int[] getDialogTypes();
    }
  }

  /**
   * Tagged holder where type decides which payload is set. ofTarget fills only targetData, ofRes
   * only resData, and ofEmpty neither. The fields are public, so this only holds when the
   * factories are used.
   */
  class TopPromotionData {
    public TopPromotionType type;
    public PromotionItem targetData;
    public EPGData resData;

    public static TopPromotionData ofTarget(PromotionItem
                                                    target) {
      TopPromotionData data = new TopPromotionData();
      data.type = TopPromotionType.target;
      data.targetData = target;
      return data;
    }

    public static TopPromotionData ofRes(EPGData res) {
      TopPromotionData data = new TopPromotionData();
      data.type = TopPromotionType.res;
      data.resData = res;
      return data;
    }

    public static TopPromotionData ofEmpty() {
      TopPromotionData data = new TopPromotionData();
      data.type = TopPromotionType.empty;
      return data;
    }

    @Override
    public String toString() {
      return "type: " + type + " targetPromotionData: " + targetData + " resPromotionEPG: "
          + resData;
    }
  }

  enum TopPromotionType {
    target, res, empty
  }

  /**
   * Plain holder. The no-arg constructor leaves state, interval and priority at 0 and every
   * reference null.
   */
  class GiftToolbarMessage {
    private int state;
    private String text;
    private int interval;
    private int priority;
    private Gift gift;
    private List<Gift> gifts;
    private Gift focusGift;

    public GiftToolbarMessage() {

    }

    public GiftToolbarMessage(int state) {
      this.state = state;
    }

    public int getState() {
      return state;
    }

    public void setState(int state) {
      this.state = state;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public Gift getGift() {
      return gift;
    }

    public void setGift(Gift gift) {
      this.gift = gift;
    }

    public void setGifts(List<Gift> gifts) {
      this.gifts = gifts;
    }

    public List<Gift> getGifts() {
      return gifts;
    }

    public void setFocusGift(Gift gift) {
      this.focusGift = gift;
    }

    public Gift getFocusGift() {
      return focusGift;
    }

    public void setInterval(int interval) {
      this.interval = interval;
    }

    /**
     * A negative stored interval reads as 0. After setInterval(-5), getInterval() returns 0, while
     * toString still prints interval=-5.
     */
    public int getInterval() {
      return (interval > 0 ? interval : 0);
    }

    public void setPriority(int priority) {
      this.priority = priority;
    }

    public int getPriority() {
      return priority;
    }

    /**
     * Prints state, text, the raw interval, gift and gifts; priority and focusGift are not
     * printed.
     */
    @Override
    public String toString() {
      return "GiftToolbarMessage{" +
          "state=" + state +
          ", text='" + text + '\'' +
          ", interval=" + interval +
          ", gift=" + gift +
          ", gifts=" + gifts +
          '}';
    }
  }

  /**
   * type is fixed at construction. The other fields stay null, false or 0 until set.
   */
  class GiftEvent {
    private GiftActivityDetailResult activityDetail;
    private Gift takeGift;
    private String takeErrorText;
    private boolean taken;
    private int type;
    private int dialogType;

    public int getDialogType() {
      return dialogType;
    }

    public void setDialogType(int mDialogType) {
      this.dialogType = mDialogType;
    }

    public GiftEvent(int type) {
      this.type = type;
    }

    public int getType() {
      return type;
    }

    public GiftActivityDetailResult getActivityDetail() {
      return activityDetail;
    }

    public void setActivityDetail(GiftActivityDetailResult mActivityDetail) {
      this.activityDetail = mActivityDetail;
    }

    public void setTakeGift(Gift gift) {
      takeGift = gift;
    }

    public Gift getTakeGift() {
      return takeGift;
    }

    public void setTakeErrorText(String text) {
      takeErrorText = text;
    }

    public String getTakeErrorText() {
      return takeErrorText;
    }

    public boolean isTaken() {
      return taken;
    }

    public void setTaken(boolean taken) {
      this.taken = taken;
    }

    /**
     * The activity detail is printed under the label "gift", and taken is not printed.
     */
    @Override
    public String toString() {
      return "GiftEvent{" +
          "type=" + type +
          ", dialogType=" + dialogType +
          ", gift=" + activityDetail +
          ", takeGift=" + takeGift +
          ", takeErrorText='" + takeErrorText + '\'' +
          '}';
    }
  }
}
