package com.norlelor.uikit.card;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;

import com.norlelor.uikit.Component;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.contract.CardContract;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardBody;
import com.norlelor.uikit.model.CardHeader;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.CardStyle;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.uikit.resolver.ItemResolver;
import com.norlelor.uikit.utils.ListUtils;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.layout.RectLayout;
import com.norlelor.video.albumlist.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     卡片基类，所有的卡片都需要继承于该类
 * </p>
 */
public class Card extends Component implements CardContract.Presenter{
    private static final String TAG = "Card";

    public static final String LIST_LAYOUT = "list";
    public static final String RECT_LAYOUT = "rect";
    public static final String GRID_LAYOUT = "grid";

    private static final int NO_LIMIT_LINE = -1;


    private Body mBody = new Body(this);
    private Header mHeader = new Header(this);

    protected CardInfoModel mCardInfoModel;

    private int mId;

    private Page mParent;

    private ItemResolver mItemResolver;

    protected UserActionPolicy mActionPolicy;

    protected ServiceManager mServiceManager;

    /**
     * Both item lists are emptied first, so a null model leaves the card with no items while mId
     * keeps its old value.
     */
    public void setModel(CardInfoModel cardInfoModel) {
        mCardInfoModel = cardInfoModel;
        mBody.reset();
        mHeader.reset();
        if (mCardInfoModel != null) {
            //保存卡的id
            mId = cardInfoModel.getId();

            // Parsing body items goes through the item resolver, so setServiceManager must run
            // before a non-null model is set.
            mBody.setModel(cardInfoModel.getBody());
            mHeader.setModel(cardInfoModel.getHeader());
        }
    }

    /**
     * 获取页面itemResolver解析器
     * @return
     */
    private ItemResolver getItemResolver(){
        return mItemResolver;
    }

    /**
     * 获取context,因为在构造函数中，service还没有被设置，所以不能在构造函数中调用该函数
     * @return context
     */
    public Context getContext() {
        // Throws NullPointerException until setServiceManager has been called.
        return mServiceManager.getService(Context.class);
    }

    /**
     * 获取Header的布局管理
     * @return header的layout
     */
    public BlockLayout getHeaderLayout() {
        return mHeader.getBlockLayout();
    }

    /**
     * 获取所有的header的item
     * @return header items
     */
    public List<Item> getHeaderItems() {
        return mHeader.getItems();
    }

    /**
     * 获取头的数量
     * @return header的数量
     */
    public int getHeaderItemCount(){
        // Reports zero header items whenever the body is empty, even if the header parsed some.
        return getItemCount() == 0 ? 0 : getHeaderItems().size();
    }

    /**
     * 设置服务管理器，从服务管理器中获取ItemResolver
     * @param serviceManager 服务管理器
     */
    public void setServiceManager(ServiceManager serviceManager) {
        this.mServiceManager = serviceManager;

        //获取页面级别的解析器
        mItemResolver = this.mServiceManager.getService(ItemResolver.class);
    }

    /**
     * 获取该Card的服务管理器
     * @return ServiceManager card拥有的serviceManager
     */
    public ServiceManager getServiceManager() {
        return mServiceManager;
    }

    @Override
    public int getType() {
        // Requires a model; throws NullPointerException before setModel.
        return mCardInfoModel.getType();
    }

    /**
     * 创建UserActionPolicy
     * @return UserActionPolicy
     */
    public UserActionPolicy createActionPolicy() {
        return null;
    }

    @Override
    public final UserActionPolicy getActionPolicy() {
        // Cached after the first non-null result; if createActionPolicy returns null it is called
        // again on every access.
        if (mActionPolicy == null) {
            //如果ActionPolicy是为空，则调用create函数进行创建
            mActionPolicy = createActionPolicy();
        }

        return mActionPolicy;
    }

    @Override
    public CardInfoModel getModel() {
        return mCardInfoModel;
    }

    public Item getItem(int position){
        // Throws IndexOutOfBoundsException for positions outside the body items.
        return mBody.getItems().get(position);
    }

    public void setItem(Item item) {
        mBody.getItems().clear();
        mBody.getItems().add(item);

        // Replaces the body layout with a one-item list; setBlockLayout merges the body style, so
        // the body model must be set.
        ListLayout listLayout = new ListLayout();
        listLayout.setItemCount(1);
        mBody.setBlockLayout(listLayout);
    }

    public List<Item> getItems() {
        return mBody.getItems();
    }

    public int getItemCount() {
        return getItems().size();
    }

    /**
     * 根据model的id，获取数据绑定界面相对应的id
     * @return Card的id
     */
    public int getId(){
        return mId;
    }

    /**
     * 通知父布局该card发生了变化，需要重新绑定或重新绘制
     */
    public void notifyCardUpdate(){
        // Requires assignParent to have been called first.
        mParent.notifyCardUpdate(this);
    }


    @Override
    protected void onStart() {
        // The count is read once, so the list must not change while items are notified; null
        // entries are skipped.
        int count = ListUtils.getCount(mBody.getItems());
        Item it;
        //通知Card主体拥有的item
        for (int i = 0; i < count; i++) {
            it = mBody.getItems().get(i);
            if (it != null) {
                it.start();
            }
        }
    }

    @Override
    protected void onPause() {
        int count = ListUtils.getCount(mBody.getItems());
        Item it;
        //通知Card主体拥有的item
        for (int i = 0; i < count; i++) {
            it = mBody.getItems().get(i);
            if (it != null) {
                it.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        int count = ListUtils.getCount(mBody.getItems());
        Item it;
        //通知Card主体拥有的item
        for (int i = 0; i < count; i++) {
            it = mBody.getItems().get(i);
            if (it != null) {
                it.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        int count = ListUtils.getCount(mBody.getItems());
        Item it;
        //通知Card主体拥有的item
        for (int i = 0; i < count; i++) {
            it = mBody.getItems().get(i);
            if (it != null) {
                it.destroy();
            }
        }
    }

    public void assignParent(Page parent) {
        this.mParent = parent;
    }

    public Page getParent() {
        return mParent;
    }

    public boolean isChildVisible(Item item, boolean focus) {
        return mParent.isChildVisible(item, focus);
    }

    public int getAllLine() {
        return mBody.getAllLine();
    }

    public void setAllLine(int allLine) {
        mBody.setAllLine(allLine);
    }

    public float getItemScale(Item item){
        return mBody.getItemScale(item);
    }

    /**
     * Assumes body items are ordered by ascending line: the scan stops at the first item past the
     * line. Lines [0,0,1,1,2] and line 1 give the items at positions 2 and 3.
     */
    public List<Item> getItemsByLine(int line) {
        List<Item> items = new ArrayList<>();

        int count = ListUtils.getCount(mBody.getItems());
        Item it;
        for (int i = 0; i < count; i++) {
            it = mBody.getItems().get(i);
            if (it.getLine() == line) {
                items.add(it);
            } else if (it.getLine() > line) {
                break;
            }
        }
        return items;
    }

    /**
     * 获取Body容器
     * @return Body容器
     */
    public Body getBody() {
        return mBody;
    }

    /**
     * 获取Header容器
     * @return Header容器
     */
    public Header getHeader() {
        return mHeader;
    }

    /**
     * <p>
     *     头部信息
     * </p>
     */
    public static class Header extends Container<CardHeader> {
        public Header(Card card) {
            super(card);
        }

        @Override
        protected CardStyle getStyle() {
            return getModel().getStyle();
        }

        @Override
        protected List<ItemInfoModel> getItemInfoModelList() {
            return getModel().getItems();
        }

        @Override
        public void setModel(CardHeader header) {
            super.setModel(header);
            // Header blocks are marked non-recyclable.
            if (mBlockLayout != null) {
                mBlockLayout.setRecyclable(false);
            }
        }
    }

    /**
     * <p>
     *     主体
     * </p>
     */
    public static class Body extends Container<CardBody> {
        private int mAllLine;

        public Body(Card card) {
            super(card);
        }

        @Override
        protected CardStyle getStyle() {
            return getModel().getStyle();
        }

        @Override
        protected List<ItemInfoModel> getItemInfoModelList() {
            return getModel().getItems();
        }

        @Override
        protected void parseItems() {
            super.parseItems();
            //计算行数
            calcAllLine();
        }

        /**
         * 根据{@link #mColumns}配置，计算出Card拥有的item的总行数
         */
        private void calcAllLine () {
            // Lines are assigned in item order. Columns [3,2,-1] with 8 items give line 0 three
            // items, line 1 two, then two per line: line 2 two, line 3 one, so mAllLine becomes 4.
            int size = mItems.size();
            if (size == 0) {
                mAllLine = 0;
                return;
            }
            mAllLine = 0;
            int index = 0;
            int count = ListUtils.getCount(mColumns);
            int previousColumnCount = 0;
            for (int i = 0; i < count; i++) {
                int currentColumnCount = mColumns.get(i);
                //如果配置的列数为-1，表示剩余的item都按上一次的列数排列
                if (currentColumnCount == NO_LIMIT_LINE && previousColumnCount > 0) {
                    while (index < size) {
                        mAllLine++;
                        for (int j = 0; j < previousColumnCount; j++) {
                            mItems.get(index++).setLine(mAllLine - 1);
                            if (index >= size) {
                                return;
                            }
                        }
                    }
                } else if(currentColumnCount > 0){
                    mAllLine++;
                    for (int j = 0; j < currentColumnCount; j++) {
                        mItems.get(index++).setLine(mAllLine - 1);
                        if (index >= size) {
                            return;
                        }
                    }
                    previousColumnCount = currentColumnCount;
                }
            }
        }

        public List<Integer> getColumns() {
            return mColumns;
        }

        public int getAllLine() {
            return mAllLine;
        }

        public void setAllLine(int allLine) {
            mAllLine = allLine;
        }

        public float getItemScale(Item item) {
            float scale = 1.0f;

            // An item's own non-zero scale wins; otherwise the body style's scale is used, and 1.0
            // applies only when there is no body model.
            if (item.getModel() != null && item.getModel().getStyle() != null
                && item.getModel().getStyle().getScale() != 0.0f) {
                scale = item.getModel().getStyle().getScale();
            } else if (getModel() != null) {
                scale = getModel().getStyle().getScale();
            }

            return scale;
        }
    }

    /**
     * <p>
     *     容器。Card拥有两种容器，一种{@link Header}容器，用来管理Card头部的所有Item，
     *     一种是身体容器，该容器管理Card主体的所有Item
     * </p>
     * @param <T> 容器数据的model，比如{@link CardBody}
     */
    public abstract static class Container<T> {
        protected List<Item> mItems = new ArrayList<>();

        protected List<Integer> mColumns = new ArrayList<>();
        protected BlockLayout mBlockLayout;

        private Card mCard;

        private int mHeight = 0;

        private T mModel;

        public Container(Card card) {
            mCard = card;
        }

        public void reset() {
            mItems.clear();
        }

        /**
         * Order matters: columns are read before items so Body can assign lines, and items before
         * the layout so its item count is right.
         */
        public void setModel(T model) {
            mModel = model;
            mItems.clear();

            if (mModel != null) {
                //解析列配置信息
                initColumns();
                //解析卡的主体Item信息
                parseItems();
                //初始化布局
                initBlockLayout();
            }
        }

        /**
         * 获取主体Item，实现该类的子类需要完成该方法的具体实现，目的在于将子类保存列表统一暴露出来
         * @return 主体Item
         */
        protected abstract List<ItemInfoModel> getItemInfoModelList();

        /**
         * 获取当前container的样式
         * @return container的样式
         */
        protected abstract CardStyle getStyle();

        /**
         * 获取当前container内包含的所有的item
         * @return itemList
         */
        public List<Item> getItems() {
            return mItems;
        }

        /**
         * 设置container的的Items集合
         * @param items 集合
         */
        public void setItems(List<Item> items) {
            mItems = items;
        }

        /**
         * 解析卡片中的item
         */
        protected void parseItems() {
            //解析卡片中的item
            List<ItemInfoModel> itemInfoModelList = getItemInfoModelList();
            // position counts every non-null model, including ones that produce no valid item, so
            // a fixed item's target index is its index among the models.
            Item item = null;
            int position = 0;
            SparseArray<Item> fixPosItem = new SparseArray<>();
            for (ItemInfoModel model : itemInfoModelList) {
                if (model != null) {
                    item = parserItem(model);
                    if (item != null && !item.invalid()) {
                        // Models [B, C(fixed), D] give C position 1; mItems is [B], so C goes in
                        // at 1 and D is appended, giving [B, C, D].
                        if (!model.isFixPos()) {
                            mItems.add(item);
                        } else if (position >= 0 && position <= ListUtils.getCount(mItems)) {
                            mItems.add(position, item);
                        } else {
                            // A fixed item whose position is past the current list end waits here
                            // until enough items exist.
                            fixPosItem.append(position, item);
                        }
                    }
                    position++;

                    //在解析的过程中加入指定位置的item，可以减少后面的遍历
                    int count = ListUtils.getCount(fixPosItem);
                    for (int i = 0; i < count; i++) {
                        int index = fixPosItem.keyAt(i);
                        if (index >= 0 && index <= ListUtils.getCount(mItems)) {
                            mItems.add(index, fixPosItem.get(index));
                            fixPosItem.delete(index);
                        }
                    }
                }
            }

            // Fixed items still waiting after the last model are dropped.
            fixPosItem.clear();
        }

        public Item parserItem(ItemInfoModel model) {
            Item item = null;
            if (model != null) {
                int itemType = model.getType();
                // Returns null for types the resolver does not create; parseItems skips those.
                item = mCard.getItemResolver().create(itemType);
                if (item != null) {
                    item.assignParent(mCard);
                    item.setModel(model);
                }
            }
            return item;
        }

        private void initColumns() {
            // "3,2,~" becomes [3, 2, -1]; empty pieces are skipped and a non-numeric piece throws
            // NumberFormatException.
            mColumns.clear();
            if (getStyle().getColumn() != null) {
                String [] columns = getStyle().getColumn().split(",");
                for (String s : columns) {
                    if (s != null && !s.isEmpty()) {
                        if (s.equals("~")) {
                            mColumns.add(-1);
                        } else {
                            mColumns.add(Integer.valueOf(s));
                        }
                    }
                }
            }
        }

        private void initBlockLayout() {
            // The layout is created once and reused, so its type comes from the style at the first
            // setModel.
            if (mBlockLayout == null) {
                //创建布局
                mBlockLayout = createBlockLayout();
            }
            //设置item数量
            configBlockLayout(mBlockLayout);
            //合并样式
            mergeStyleInfo(mBlockLayout);
        }

        /**
         * 设置block布局
         * @param blockLayout block布局
         */
        public final void setBlockLayout(BlockLayout blockLayout) {
            // The style is merged immediately, which requires getStyle to work, so the model must
            // already be set.
            mBlockLayout = blockLayout;
            //合并样式
            mergeStyleInfo(blockLayout);
        }

        /**
         * 获取列表布局
         * @return 列表布局
         */
        public final BlockLayout getBlockLayout() {
            return mBlockLayout;
        }

        private final void mergeStyleInfo(BlockLayout blockLayout) {
            CardStyle cardStyle = getStyle();
            // With no style, the layout keeps its current margins, padding and spacing.
            if (cardStyle != null) {
                //设置block内部的margin
                blockLayout.setMargins(cardStyle.getMg_l(), cardStyle.getMg_t()
                    , cardStyle.getMg_r(), cardStyle.getMg_b());
                //设置block内部的padding
                blockLayout.setPadding(cardStyle.getPd_l(), cardStyle.getPd_t()
                    , cardStyle.getPd_r(), cardStyle.getPd_b());

                //设置水平方向和垂直方向的间距
                blockLayout.setVerticalMargin(cardStyle.getSpace_v());
                blockLayout.setHorizontalMargin(cardStyle.getSpace_h());
            }
        }

        /**
         * 创建列表布局
         * @return 列表布局
         */
        protected BlockLayout createBlockLayout() {
            if (getStyle() == null || getStyle().getLayout() == null) {
                LOG.d("card = " + mCard + " model = " + mCard.getModel());
            }
            BlockLayout blockLayout;
            // A null or empty layout name means a list; any name other than grid, list or rect
            // throws.
            if (getStyle().getLayout() == null || getStyle().getLayout().isEmpty()) {
                blockLayout = new ListLayout();
            } else if (getStyle().getLayout().equals(GRID_LAYOUT)) {
                blockLayout = new GridLayout();
            } else if (getStyle().getLayout().equals(LIST_LAYOUT)) {
                blockLayout = new ListLayout();
            } else if (getStyle().getLayout().equals(RECT_LAYOUT)) {
                blockLayout = new RectLayout();
            }  else {
                throw new AndroidRuntimeException("Unsupported layout type, this = " + this);
            }
            return blockLayout;
        }

        private void configBlockLayout(BlockLayout blockLayout) {

            if (blockLayout instanceof GridLayout) {

                // blockLayout is always mBlockLayout here, so casting the field is the same
                // object.
                GridLayout gridLayout = (GridLayout) mBlockLayout;
                GridLayout.NumRowsController numRowsController = new GridLayout.NumRowsController();

                //如果不为空，则说明卡片的Item可以被分为几行
                if (ListUtils.getCount(mColumns) > 0) {
                    int totalCount = 0;
                    int column = 0;
                    // Columns [3,2,-1] with 8 items give rows of 3 and 2, then rows of 2 until at
                    // least 8 slots exist: 3,2,2,2. The last row has room for 2 but only 1 item
                    // remains.
                    for (int i = 0; i < ListUtils.getCount(mColumns); i++) {
                        if (mColumns.get(i) != NO_LIMIT_LINE) {
                            column = mColumns.get(i);
                            totalCount += column;
                            final int count = column;
                            numRowsController.add(column, new GridLayout.CountCallback() {
                                @Override
                                public int count() {
                                    return count;
                                }
                            });
                        } else {
                            //按上一次配置的列数排列剩余的item
                            while (column > 0 && totalCount < mItems.size()) {
                                totalCount += column;
                                final int count = column;
                                numRowsController.add(column, new GridLayout.CountCallback() {
                                    @Override
                                    public int count() {
                                        return count;
                                    }
                                });
                            }
                            // Column entries after the first -1 are ignored.
                            break;
                        }
                    }
                    gridLayout.setNumRowsController(numRowsController);
                }
            }

            // Every layout type gets the parsed item count, including one set before any grid
            // rows.
            mBlockLayout.setItemCount(mItems.size());
        }

        /**
         * 获取container的数据
         * @return container的数据
         */
        public T getModel() {
            return mModel;
        }

        /**
         * 获取container的高度
         * @return container的高度
         */
        public int getHeight() {
            int height = mBlockLayout.getHeight();
            // The last non-zero height is cached, so a layout that reports 0 (for example before
            // measuring) still returns the earlier value; a new non-zero height replaces it.
            if (mHeight == 0 || (height != 0 && height != mHeight)) {
                mHeight = height;
            }
            return mHeight;
        }

        /**
         * 清除所有的数据信息
         */
        public void clear() {
            // Unlike reset, this also sets the layout's item count to zero.
            mItems.clear();
            if (mBlockLayout != null) {
                mBlockLayout.setItemCount(0);
            }
        }
    }
}
