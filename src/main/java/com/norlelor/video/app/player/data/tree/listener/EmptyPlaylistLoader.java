package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.tree.core.TreeIterator;
import com.norlelor.video.app.player.data.tree.core.TreeNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * description -- 空列表加载器
 */
public class EmptyPlaylistLoader<T extends TreeNode<T>> extends PlaylistLoader<T> {
    private final String tag = "Player/Lib/Data/EmptyPlaylistLoader@"
            + Integer.toHexString(hashCode());
    private final T node;
    /**
     * Set once in onFullLoad and never cleared, so the playlist stays ready for the life of this
     * loader.
     */
    private boolean fullLoaded;

    public EmptyPlaylistLoader(LoaderEnv env, IVideo sourceVideo, T root,
            NodeExpandListener<T> callback) {
        super(env, sourceVideo, callback);
        node = root;

    }

    @Override
    protected void onFullLoad(IVideo video, TreeIterator<T> iterator) {
        LogUtils.d(tag, "onFullLoad");
        this.fullLoaded = true;
        getCallback().onAllNodeExpand(node);
    }

    @Override
    public boolean isPlaylistReady() {
        return this.fullLoaded;
    }

}
