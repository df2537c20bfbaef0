package com.norlelor.video.app.epg.ui.shortvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.BlocksView.ViewHolder;
import com.norlelor.video.app.epg.home.component.card.ShortVideoCard;
import com.norlelor.video.app.epg.home.component.play.SLVideoPlayerHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * Drives the shared short-video player from focus and scroll events. Playback of the focused card
 * restarts DELAY_PLAY_ITEM ms (300) after scrolling stops.
 */
public class SLVideoPageActionPolicy extends UserActionPolicy {

	private static final String TAG_PAGE = "SLVideoPageActionPolicy";
	private static final int MSG_PLAY_ITEM = 100;
	private static final int DELAY_PLAY_ITEM = 300;
	private Page page;
	private boolean scrolling = false;
	private Handler handler;
	private boolean hasFocus = true;

	public SLVideoPageActionPolicy(UIKitEngine uiKitEngine) {
		page = uiKitEngine.getPage();
		createHandler();
	}

	@Override
	public void onFirstLayout(ViewGroup parent) {
		requestFocusIfAllowed(parent);
		int focusPosition = cast(parent).getFocusPosition();
		LogUtils.i(TAG_PAGE, "onFirstLayout: focusPosition=", focusPosition);
		// A negative focus position is treated as 0, so the first layout still looks up an item.
		focusPosition = focusPosition >= 0 ? focusPosition : 0;// in case focus not set when first layout

		Item focusItem = page.getItem(focusPosition);
		if (focusItem == null) {
			LogUtils.i(TAG_PAGE, "onFirstLayout warn: item is null");
			return;
		}

		Card focusCard = focusItem.getParent();
		if (focusCard == null) {
			LogUtils.i(TAG_PAGE, "onFirstLayout warn: card is null");
			return;
		}

		if (focusCard instanceof ShortVideoCard == false) {
			LogUtils.i(TAG_PAGE, "onFirstLayout warn: not instanceOf SLVideoCard");
			return;
		}

		int firstPos = focusCard.getBody().getBlockLayout().getFirstPosition();
		int lastPos = focusCard.getBody().getBlockLayout().getLastPosition();
		View videoView = null;
		// Only the card's laid-out positions are scanned. The first view that implements
		// ExtendedPlayerCallback hosts the player.
		for (int pos = firstPos; pos <= lastPos; pos++) {
			View childView = cast(parent).getViewByPosition(pos);
			if (childView != null && childView instanceof PlayerCallback.ExtendedPlayerCallback) {
				videoView = childView;
				break;
			}
		}
		if (videoView == null) {
			LogUtils.e(TAG_PAGE, "onFirstLayout error: ISLItemView.Video not found");
			return;
		}

		Card focusedCard = page.getItem(focusPosition) != null ? page.getItem(focusPosition).getParent() : null;
		SLVideoPlayerHelper.getInstance().setFocusCard(focusedCard);
		// The player is created once with the page. After that, first layouts only re-anchor it,
		// and switch only when the helper reports a change.
		if (SLVideoPlayerHelper.getInstance().isInited() == true) {
			// switch video
			boolean needSwitch = SLVideoPlayerHelper.getInstance().updatePlayerRootViewLayoutParams(videoView,
					page.getCardIndex(focusCard));
			if (needSwitch) {
				SLVideoPlayerHelper.getInstance().switchVideo(page.getCardIndex(focusCard));
			}
		} else {
			// init
			SLVideoPlayerHelper.getInstance().initPlayer(videoView, page.getCardIndex(focusCard), page);
		}
	}

	private void requestFocusIfAllowed(ViewGroup parent) {
		if (hasFocus == true) {
			parent.requestFocus();
		}
	}

	@Override
	public void onFocusLost(ViewGroup parent, ViewHolder holder) {
		int focusPosition = holder.getLayoutPosition();
		LogUtils.i(TAG_PAGE, "onFocusLost: item position=", focusPosition);
		// While this is false, a later first layout will not request focus. Only
		// onFocusPositionChanged with focus sets it back to true.
		hasFocus = false;
		Item item = page.getItem(focusPosition);
		Card unfocusCard = item != null ? item.getParent() : null;
		SLVideoPlayerHelper.getInstance().setFocusCard(unfocusCard);
	}

	@Override
	public void onItemFocusChanged(ViewGroup parent, ViewHolder holder, boolean hasFocus) {
		int itemPosition = holder.getLayoutPosition();
		LogUtils.i(TAG_PAGE, "onItemFocusChanged: item position=", itemPosition, " hasFocus=", hasFocus);
		if (!hasFocus) {
			Item item = page.getItem(itemPosition);
			Card unfocusCard = item != null ? item.getParent() : null;
			SLVideoPlayerHelper.getInstance().setFocusCard(unfocusCard);
		}
	}

	@Override
	public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
		LogUtils.i(TAG_PAGE, "onFocusPositionChanged: item position=", position, " hasFocus=", hasFocus);
		if (!hasFocus) {
			Item item = page.getItem(position);
			Card unfocusCard = item != null ? item.getParent() : null;
			SLVideoPlayerHelper.getInstance().setFocusCard(unfocusCard);
		} else {
			this.hasFocus = true;
		}
	}

	@Override
	public void onScrollStart(ViewGroup parent) {
		Card unfocusCard = SLVideoPlayerHelper.getInstance().getFocusCard();
		int unfocusCardIndex = unfocusCard != null ? page.getCardIndex(unfocusCard) : -1;
		boolean isActivityFinishing = isActivityFinishing(parent);
		LogUtils.i(TAG_PAGE, "onScrollStart: last unfocused card index=", unfocusCardIndex,
				" isActivityFinishing=", isActivityFinishing);
		// Nothing is paused or cancelled while the activity is finishing.
		if (!isActivityFinishing) {
			SLVideoPlayerHelper.getInstance().pause(unfocusCardIndex);
			cancelCardCheck();
		}
	}

	@Override
	public void onScrollStop(ViewGroup parent) {
		boolean isActivityFinishing = isActivityFinishing(parent);
		LogUtils.i(TAG_PAGE, "onScrollStop: isActivityFinishing=", isActivityFinishing);
		if (!isActivityFinishing) {
			scheduleCardCheck();
		}
	}

	private void scheduleCardCheck() {
		// The pending message is removed first, so repeated scroll stops restart the 300 ms wait
		// instead of queueing several plays.
		handler.removeMessages(MSG_PLAY_ITEM);
		scrolling = false;
		handler.sendEmptyMessageDelayed(MSG_PLAY_ITEM, DELAY_PLAY_ITEM);
	}

	private void cancelCardCheck() {
		// A play message that is already being handled is ignored by the handler while this flag
		// is true.
		scrolling = true;
		handler.removeMessages(MSG_PLAY_ITEM);
	}

	private void playFocusedCardVideo() {
		Card focusCard = getFocusCard();
		int firstPos = getVideoViewPosition(focusCard);
		// A negative position means there is no focused card, so nothing is played.
		if (firstPos >= 0 && focusCard instanceof ShortVideoCard) {
			BlocksView blockView = page.getRoot();
			View videoView = blockView.getViewByPosition(firstPos);
			int focusCardIndex = page.getCardIndex(focusCard);
			boolean needSwitch = SLVideoPlayerHelper.getInstance().updatePlayerRootViewLayoutParams(videoView,
					page.getCardIndex(focusCard));
			if (needSwitch) {
				SLVideoPlayerHelper.getInstance().switchVideo(focusCardIndex);
			}

			SLVideoPlayerHelper.getInstance().logAlbumDetailInfos();
		}
	}

	@Override
	public boolean onItemClick(ViewGroup parent, ViewHolder holder) {
		LogUtils.d(TAG_PAGE, "onItemClick: position=", holder.getLayoutPosition());
		SLVideoPlayerHelper.getInstance().changeToFullScreenMode();
		return false;
	}

	private void createHandler() {
		// The handler is bound to the main looper, so playback calls always run on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_PLAY_ITEM:// play the video of focused card
					if (!scrolling) {
						playFocusedCardVideo();
					}
					break;
				default:
					break;
				}
			}

		};
	}

	private Card getFocusCard() {
		BlocksView root = page.getRoot();
		int focusPos = root.getFocusPosition();
		Item item = page.getItem(focusPos);
		Card card = (item != null) ? item.getParent() : null;
		if (card == null) {
			LogUtils.e(TAG_PAGE, "getFocusCard error: focusPosition=", focusPos, " item=", item);
		}
		return card;
	}

	/**
	 * Returns the card's first layout position plus the index of the video item in the card body.
	 * For example, first position 10 with the item at index 2 gives 12. Without a matching item it
	 * returns the card's first position; only a null card gives -1.
	 */
	private int getVideoViewPosition(Card focusCard) {
		int firstPos = -1;
		if (focusCard != null) {
			firstPos = focusCard.getBody().getBlockLayout().getFirstPosition();
			List<Item> items = focusCard.getBody().getItems();
			for (int pos = 0; pos < items.size(); pos++) {
				Item item = items.get(pos);
				if (item != null && item instanceof PlayerCallback.ExtendedPlayerCallback) {
					firstPos += pos;
					return firstPos;
				}
			}
		} else {
			LogUtils.w(TAG_PAGE, "getVideoViewPositionInCard error: card is null");
		}

		return firstPos;
	}

	/**
	 * Returns false when the view or its context is null, or when the context is not an Activity.
	 */
	private boolean isActivityFinishing(View view) {
		boolean isFinishing = false;
		if (view != null && view.getContext() != null && view.getContext() instanceof Activity) {
			isFinishing = ((Activity) view.getContext()).isFinishing();
		}
		return isFinishing;
	}
}
