package com.norlelor.video.app.albumlist.message.mvp;

/**
 * A view that works with a {@link Presenter}.
 *
 */
public interface PresenterView<T extends Presenter> {
	/**
	 * 设置Presenter
	 * @param presenter 被设置的Presenter
	 */
    void setPresenter(T presenter);
}
