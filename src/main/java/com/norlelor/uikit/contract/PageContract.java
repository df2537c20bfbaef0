package com.norlelor.uikit.contract;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.adapter.GroupBaseAdapter;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;

import java.util.List;

/**
 * Ties a page's BlocksView and its block layouts to the presenter that supplies page models,
 * adapter and action policy.
 */
public class PageContract {

    public interface View{

        public BlocksView get();

        public void setLayouts(List<BlockLayout> layouts);

        public boolean isOnTop();

        public void setFocusPosition(int position);
    }

    public interface Presenter {

        public void setView(View view);

        public ActionPolicy getActionPolicy();

        public List<PageInfoModel> getModel();

        public GroupBaseAdapter getAdapter();

    }

}
