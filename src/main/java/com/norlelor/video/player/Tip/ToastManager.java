package com.norlelor.video.player.Tip;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;

/**
 * Queues typed toasts and keeps the latest circle toast so it can be shown again once the queue is
 * empty.
 */
public class ToastManager implements ToastController {
	public static volatile ToastManager instance;
	private ArrayList<ToastModel> normalToasts = new ArrayList();

	private int defaultType = 1000;
	/**
	 * Static, so setCanShow affects every instance; it starts true when the class loads.
	 */
	private static boolean canShow;
	private Context context;
	private ToastModel currentToast;
	private boolean shouldShowToast;

	static {
		canShow = true;
	}

	public ToastManager() {
		shouldShowToast =true;
		return;
	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a half-built
	 * instance.
	 */
	public static ToastManager getInstance() {
		if (instance == null) {
			synchronized (ToastManager.class) {
				if (instance == null) {
					instance = new ToastManager();
				}
			}
		}

		return instance;
	}

	public synchronized void showCircleToast(Context context, CharSequence mastage, int duration) {
		shouldShowToast =true;
		this.context = context;
		LogUtils.d("Player/ui/IToast", "showCircleToast canShow=" + ToastManager.canShow
				+ " massage=" + mastage + " mNormalToasts.size=" + this.normalToasts.size());
		// When showing is off, nothing is recorded and currentToast keeps its old value.
		if (ToastManager.canShow) {
			mastage = this.shortenMessage(mastage);
			ToastModel toastModel = new ToastModel();
			toastModel.message = mastage;
			toastModel.duration = duration;
			toastModel.type = this.defaultType;
			this.currentToast = toastModel;
			// While toasts are queued, this one is only kept as currentToast, and hideToast shows
			// it after the queue drains.
			if (this.normalToasts.size() == 0) {
				ToastFactory.create(context, mastage, duration, defaultType).show();
			}

			return;
		}
	}

	// Cuts messages longer than 22 characters to 19 characters plus "...", keeping
	// the colour of a span that runs past the cut on the ellipsis.
	private CharSequence shortenMessage(CharSequence message) {
        CharSequence subMessage = "";
        if (StringUtils.isEmpty(message)) {
            subMessage = null;
        } else {
            if (message.length() > 22) {
                subMessage = message.subSequence(0, 19);
                // Messages containing "font" are parsed as HTML first, so the 19 kept characters
                // are visible text, not markup. Long messages that are neither HTML nor
                // SpannableString keep 19 characters with no ellipsis.
                if (message.toString().contains("font")) {
                    CharSequence parsed = Html.fromHtml(message.toString());
                    subMessage = parsed.subSequence(0, Math.min(19, parsed.length()));
                    subMessage = new SpannableStringBuilder(subMessage).append("...");
                } else if (message instanceof SpannableString) {
                    SpannableString orgMessage = (SpannableString) message;
                    SpannableString dot = new SpannableString("...");
                    ForegroundColorSpan[] spanArr = orgMessage.getSpans(0, 22,
                            ForegroundColorSpan.class);
                    // Only the first colour span is checked; if it reaches index 22, the ellipsis
                    // takes its colour.
                    if (spanArr.length != 0 && orgMessage.getSpanEnd(spanArr[0]) >= 22) {
                        dot = new SpannableString("...");
                        dot.setSpan(new ForegroundColorSpan(spanArr[0].getForegroundColor()), 0,
                                dot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    subMessage = message.subSequence(0, 19);
                    subMessage = new SpannableStringBuilder(subMessage).append(dot);
                    System.out.println("");
                }
            }

            // Messages of 22 characters or fewer leave subMessage empty and are returned
            // unchanged.
            if (!StringUtils.isEmpty(subMessage)) {
                LogUtils.d("Player/ui/IToast", " subMessage = " + subMessage);
            } else {
                subMessage = message;
            }
        }

		return subMessage;
	}

	public void setCanShow(boolean canShow) {
		LogUtils.d("Player/ui/IToast", "setCanShow canShow=" + canShow);
		ToastManager.canShow = canShow;
	}

	@Override
	public void showToast(int type) {
	}

	@Override
	public void hideToast(int toastType) {
		LogUtils.d("Player/ui/IToast", "toastHide canShow=" + ToastManager.canShow
				+ " mShouldShowToast=" + this.shouldShowToast + " returnToastType=" + toastType
				+ " mNormalToasts.size" + this.normalToasts.size());
		if (this.shouldShowToast && ToastManager.canShow) {
			if (toastType != this.defaultType) {
				// If no queued toast has this type, index falls back to 0 and the head of the
				// queue is removed instead.
				int index = 0;
				while (true) {
					if (index >= this.normalToasts.size()) {
						index = 0;
						break;
					} else if (this.normalToasts.get(index).type == toastType) {
						break;
					}

					++index;
				}

				if (this.normalToasts.size() > index) {
					this.normalToasts.remove(index);
				}

				LogUtils.d("Player/ui/IToast",
						"mNormalToasts.size" + this.normalToasts.size());
				// The next queued toast is shown; with none left, the last circle toast is shown
				// again.
				if (this.normalToasts.size() > 0) {
					CharSequence message = this.normalToasts.get(0).message;
					int duration = this.normalToasts.get(0).duration;
					int type = this.normalToasts.get(0).type;
					ToastFactory.create(context, message, duration, type).show();
				}
                else if(currentToast != null){
					CharSequence message = currentToast.message;
                    int duration = currentToast.duration;
                    int type = currentToast.type;
                    ToastFactory.create(context, message, duration, type).show();
				}
			}
            else if(currentToast != null && currentToast.type == defaultType){
                currentToast = null;
            }
		}
	}
}
