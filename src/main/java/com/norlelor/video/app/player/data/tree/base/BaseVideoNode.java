package com.norlelor.video.app.player.data.tree.base;

import com.norlelor.video.app.player.data.tree.core.TreeNode;

/**
 *
 * 数据业务层基类
 */
public class BaseVideoNode extends TreeNode<BaseVideoNode> {

}
