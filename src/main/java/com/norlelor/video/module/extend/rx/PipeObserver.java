package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.extend.helper.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 一个通道类型的实现，连接上游 Observable 和下游 Observer。
 *
 * @param <R> 转发类型
 */
public class PipeObserver<R> implements MmDisposable, MmObserver<R> {

	/**
	 * Describes the path from the upstream Observable to the downstream Observer. Once the
	 * downstream reference is cleared, no signal reaches the downstream observer any more.
	 */
	private static final boolean DEBUG = false;

	private static final String TAG = "MMV2/PipeObserver";

	protected final AtomicReference<MmObserver<? super R>> mDownstream;

	protected final AtomicReference<MmDisposable> mUpstream;

	/**
	 * 构造函数
	 *
	 * @param observer 下游 Observer，接收转发值
	 */
	public PipeObserver(MmObserver<? super R> observer) {
		mDownstream = new AtomicReference<>(observer);
		mUpstream = new AtomicReference<>(null);
	}

	@Override
	public void dispose() {
		// getAndSet(null) detaches the downstream, so only the first dispose cuts the upstream. A
		// second dispose, or one after a terminal event, sees null and does nothing.
		dispose(mDownstream.getAndSet(null));
	}

	public void dispose(MmObserver<? super R> downstream) {
		if (downstream != null) {
			DisposableHelper.dispose(mUpstream);
		}
	}

	@Override
	public boolean isDisposed() {
		return DisposableHelper.isDisposed(mUpstream.get());
	}

	@Override
	public void onSubscribe(MmDisposable disposable) {
		onSubscribe(mDownstream.get(), disposable);
	}

	public void onSubscribe(MmObserver<? super R> downstream, MmDisposable disposable) {
		// The downstream gets this pipe only when the upstream is set for the first time and the
		// pipe has not been detached yet.
		if (DisposableHelper.setOnce(mUpstream, disposable) && downstream != null) {
			downstream.onSubscribe(this);
		}
	}

	@Override
	public void onNext(R value) {
		onNext(mDownstream.get(), value);
	}

	public void onNext(MmObserver<? super R> downstream, R value) {
		if (downstream != null) {
			downstream.onNext(value);
		}
	}

	@Override
	public void onError(Throwable e) {
		// Terminal events take the downstream out, so at most one of onError or onComplete reaches
		// it. Any later onNext is dropped.
		onError(mDownstream.getAndSet(null), e);
	}

	public void onError(MmObserver<? super R> downstream, Throwable e) {
		if (downstream != null) {
			downstream.onError(e);
		}
	}

	@Override
	public void onComplete() {
		onComplete(mDownstream.getAndSet(null));
	}

	public void onComplete(MmObserver<? super R> downstream) {
		if (downstream != null) {
			downstream.onComplete();
		}
	}
}
