package com.norlelor.video.app.albumdetail.utils;

import android.view.View;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 集数工具类
 */
public class AlbumListUtils {

    /**
     * Formats a length in whole seconds as hh:mm:ss. For example, "3725" gives 62 minutes and 5
     * seconds, shown as "01:02:05". Hours of 100 or more print with three digits.
     */
    public static String formatDuration(Album album) {
        String duration = album.len;
        try {
            int intDuration = Integer.valueOf(duration.trim());
            int minute = intDuration / 60;
            int second = intDuration % 60;
            int hour = minute / 60;
            minute = minute % 60;

            duration = (hour >= 10 ? hour : "0" + hour) + ":" + (minute >= 10 ? minute : "0" + minute)
                    + ":" + (second >= 10 ? second : "0" + second);
        } catch (Exception e) {
        }
        return duration;
    }

    /**
     * Returns an empty list when either list is null or empty. models is read at the same index as
     * albums, so it needs at least as many entries.
     */
    public static List<AlbumItemData> createItemModels(List<Album> albums, List<ItemInfoModel> models, final float ratio,
                                                       final String extendInfo) {
        List<AlbumItemData> items = new ArrayList<>();
        if (albums != null && albums.size() != 0 && models != null && models.size() != 0) {
            for (int i = 0; i < albums.size(); i++) {
                Album album = albums.get(i);
                ItemInfoModel model = models.get(i);
                AlbumItemData itemModel = new AlbumItemData();
                itemModel.album = album;
                itemModel.itemModel = model;
                itemModel.scale = ratio;
                itemModel.backgroundResId = R.drawable.share_knowledge_item_bg;
                itemModel.cornerLayoutType = ResourceUtil.getDimen(R.dimen.dimen_47dp);
                itemModel.cornerLayoutFlag = ResourceUtil.getDimen(R.dimen.dimen_24dp);
                itemModel.cardId = extendInfo;
                items.add(itemModel);
            }
        }
        return items;
    }

    /**
     * 判断指定position的View是否显示出来
     */
    public static boolean isPositionVisible(BlocksView blocksView, int position){
        View view = blocksView.getViewByPosition(position);
        if (view != null) {
            // Edges are taken relative to the current scroll. The right edge also drops the view's
            // right padding.
            int viewLeft = view.getLeft() - blocksView.getScrollX();
            int viewRight = view.getRight() - blocksView.getScrollX() - view.getPaddingRight();
            int parentWidth = blocksView.getWidth();

            // Counts as visible when either edge lies inside the parent's width. With a width of
            // 1000, a view spanning -50..300 passes on its right edge.
            return (viewLeft > 0 && viewLeft < parentWidth)
                    || (viewRight > 0 && viewRight <= parentWidth);
        }
        return false;
    }

    /**
     * 是否最后一个Item没有显示出来
     */
    public static boolean isLastItemNotVisible(BlocksView blocksView) {
        if (blocksView != null) {
            // A missing layout manager counts as not on top, so the result becomes true.
            boolean isOnTop = blocksView.getLayoutManager() != null ? blocksView.getLayoutManager().isOnTop() : false;
            return !isPositionVisible(blocksView, blocksView.getLastPosition()) || !isOnTop;
        }
        return false;
    }

}
