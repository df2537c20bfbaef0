package com.norlelor.video.player.feature.airecognize.ui.debutepisode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.sdk.player.ui.TabContent;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeRelationInfo;
import com.norlelor.video.player.feature.airecognize.ui.RecognizeRelationScrollAdapter;
import com.norlelor.video.player.feature.airecognize.ui.views.HorizontalGridViewWrap;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class RelationContentView extends RelationMusicBase implements TabContent<List<AIRecognizeRelationInfo>, AIRecognizeRelationInfo>
{

	private static String TAG = "AIRecognizeRelationContent";
	private HorizontalGridViewWrap		gridView;

	private static final int itemSpacing = ResourceUtil.getDimen(R.dimen.dimen_30dp);

	private Context context;
	private String title;
	private int itemWidth;
	private RecognizeRelationScrollAdapter adapter;
	private ImageView scrollLeftBg;
	private ProgressBarGlobal loadingBar;
	private List<AIRecognizeRelationInfo> dataList = new ArrayList<AIRecognizeRelationInfo>();

	private ContentListener<AIRecognizeRelationInfo> itemListener;

	private View contentView;

	public RelationContentView(Context context, String title)
	{
		this.context = context;
		this.title = title != null ? title : "";
		// TAG is static, so every instance logs under the title of the most recently constructed
		// one.
		TAG = "AIRecognizeRelationContent/ " + title;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public View getContentView()
	{
		// The view tree is inflated lazily on first request; show() can also trigger the same
		// one-time inflation.
		if (contentView == null)
		{
			initViews();
		}
		return contentView;
	}

	@Override
	public View getTabView() {
		return gridView;
	}

	@Override
	public int getContentType()
	{
		// Returns 0 until an adapter exists. The first nonzero value read from the adapter is then
		// cached and reused.
		if (itemWidth == 0 && adapter != null)
		{
			itemWidth = adapter.getItemHeight();
		}
		return itemWidth;
	}

	/**
	 * Requires the views to be inflated first, because gridView and loadingBar are used without
	 * null checks. Null data is treated as an empty list.
	 */
	public void setData(List<AIRecognizeRelationInfo> data)
	{
		dataList.clear();
		dataList.addAll(data != null ? data : new ArrayList<AIRecognizeRelationInfo>());

		// With empty data only focusability changes; the adapter and the loading bar are left as
		// they were.
		if (ListUtils.isEmpty(this.dataList))
		{
			gridView.setFocusable(false);
		}
		else
		{

			if (gridView.getVisibility() != View.VISIBLE)
			{
				gridView.setVisibility(View.VISIBLE);
			}

			loadingBar.setVisibility(View.GONE);
			loadingBar.stop();

			gridView.setFocusable(true);

			if (gridView.hasFocus())
			{
				gridView.requestFocus();
			}
			// The adapter receives this.dataList itself, so click positions index the same list
			// the grid shows.
			if (adapter != null)
				adapter.setData(this.dataList);
			// Focus is reset to the first item each time non-empty data arrives.
			gridView.setFocusPosition(0, true);
		}
		// New data starts at the first item, so the left scroll shade and left padding clipping go
		// back to their unscrolled state.
		if (scrollLeftBg != null)
			scrollLeftBg.setVisibility(View.INVISIBLE);

		if (gridView != null)
			gridView.clipPaddingLeft(false);
	}

	public void show()
	{
		LogUtils.i(TAG,">> show()");
		if (contentView == null)
		{
			initViews();
		}
		else
		{
			scrollLeftBg.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}

	public void hide(boolean animation)
	{
		LogUtils.d(TAG, ">> hide() ");
		if (contentView != null)
		{
			contentView.setVisibility(View.GONE);
		}
	}

	public void setItemListener(ContentListener<AIRecognizeRelationInfo> listener)
	{
		LogUtils.d(TAG, ">> setItemListener[@" + listener + "]");
		this.itemListener = listener;
	}

	private void initViews()
	{
		LogUtils.d(TAG, ">> initViews");
		// Inflated without a parent, so root layout params apply only once the view is added to a
		// container.
		contentView = LayoutInflater.from(context).inflate(R.layout.player_airecognize_relation, null);
		gridView = (HorizontalGridViewWrap) contentView.findViewById(R.id.ai_recognize_relation_horizontalgridview);
		loadingBar = (ProgressBarGlobal) contentView.findViewById(R.id.ai_recognize_relation_loading);
		loadingBar.init(1);

		scrollLeftBg = ((ImageView) contentView.findViewById(R.id.ai_recognize_relation_scroll_left_bg));
		initLayout();

		if (adapter == null)
		{
			initAdapter();
			gridView.setAdapter(adapter);
			// The focus place is 2.5 item widths plus three spacings. With an item width of 200 px
			// and spacing of 30 px this gives 500 + 90 = 590 px.
			gridView.setFocusPlace((int) (adapter.getItemWidth() * 2.5f) + itemSpacing * 3, (int) (adapter.getItemWidth() * 2.5f) + itemSpacing * 3);
		}
	}

	private void initLayout()
	{
		setLayoutProperties();
		setFocusLeaveForbidden();
		setupListeners();
	}

	private void initAdapter()
	{
		LogUtils.d(TAG, "initAdapter: mDataList size=" + this.dataList.size());
		adapter = new RecognizeRelationScrollAdapter(context);
	}

	private void setLayoutProperties()
	{
		LogUtils.d(TAG, ">> setLayoutProperties");
		gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);// 横向
		gridView.setNumRows(1); // 单行
		gridView.setFocusMode(1);
		gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
		gridView.setHorizontalMargin(itemSpacing);
		gridView.setQuickFocusLeaveForbidden(false);
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		int itemWidth = ResourceUtil.getDimen(R.dimen.dimen_464dp);
		// The right padding takes the remainder that does not fill a whole 142dp-plus-spacing slot
		// after the 464dp item. At 1920 px width, with dimens of 464, 142 and 30 px: (1920 - 494)
		// % 172 = 50, and 50 + 30 = 80.
		int paddingRight = (widthPixels - itemWidth - itemSpacing) % (ResourceUtil.getDimen(R.dimen.dimen_142dp) + itemSpacing) + itemSpacing;
		gridView.setPadding(itemSpacing, 0, paddingRight, 0);
	}

	private void setFocusLeaveForbidden()
	{
		gridView.setFocusLeaveForbidden(83);
	}

	private void setupListeners()
	{
		LogUtils.d(TAG, ">> setupListeners");
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemFocusChangedListener(itemFocusListener);
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnItemRecycledListener(itemRecycledListener);
	}

	private RecyclerView.OnItemClickListener itemClickListener = new RecyclerView.OnItemClickListener()
	{
		@Override
		public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder)
		{
			LogUtils.d(TAG, "onItemClick ");

			// This position indexes dataList directly.
			int position = holder.getLayoutPosition();

			LogUtils.d(TAG, "onItemClick, clicked position=" + position);
			AIRecognizeRelationInfo starRelationship = null;
			if (dataList != null && !ListUtils.isEmpty(dataList))
			{
				starRelationship = dataList.get(position);
			}
			LogUtils.d(TAG,"onItemClick starRelationship ",starRelationship);
			// Also reached when dataList is empty, because nothing is looked up in that case.
			if (starRelationship == null)
			{
				LogUtils.e(TAG, "onItemClick: pos=" + position + ", null starRelationship!! backtrace=", new Throwable()
						.fillInStackTrace());
				return;
			}

			if (itemListener != null)
			{
				itemListener.onContentSelected(starRelationship, position);
			}
		}
	};

	private RecyclerView.OnItemFocusChangedListener itemFocusListener = new RecyclerView.OnItemFocusChangedListener()
	{
		@Override
		public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder holder, boolean hasFocus)
		{
			if(holder.itemView != null){
				TextView name = (TextView) holder.itemView.findViewById(R.id.player_airecognizing_relation_item_name);
				View bg = holder.itemView.findViewById(R.id.player_airecognizing_relation_item_bg);

				if (hasFocus)
				{
					bg.setVisibility(View.VISIBLE);
					name.setSelected(true);
				}
				else
				{
					bg.setVisibility(View.GONE);
					name.setSelected(false);
				}

				AnimationUtil.zoomAnimation(holder.itemView, hasFocus, 1.2f, 300, false);
			}
		}
	};

	private RecyclerView.OnItemRecycledListener itemRecycledListener = new RecyclerView.OnItemRecycledListener()
	{
		public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder)
		{
			LogUtils.d(TAG, ">> onItemRecycled");
			View v = holder.itemView;

			int index = holder.getLayoutPosition();

			LogUtils.d(TAG, "onItemRecycled, index=" + index + ", v=" + v);
		}
	};

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrollStop()
		{
			LogUtils.d(TAG, ">> onScrollStop");
			int firstAttachedPosition = gridView.getFirstAttachedPosition();
			int lastAttachedPosition = gridView.getLastAttachedPosition();

			if(scrollLeftBg != null){
				// The left shade fades in only once the last attached position is 5 or more, and
				// fades out below that.
				if ((lastAttachedPosition >= 5))
				{
					scrollLeftBg.setVisibility(View.VISIBLE);
					AnimationUtil.alphaAnimation(scrollLeftBg, scrollLeftBg.getAlpha(), 1.0f, 200);
				}

				if ((lastAttachedPosition < 5))
				{
					AnimationUtil.alphaAnimation(scrollLeftBg, scrollLeftBg.getAlpha(), 0.0f, 200);

				}
			}

			// Left padding clipping is turned off when the layout can no longer scroll, undoing
			// the clip set in onScrollStart.
			if (!(gridView.getLayoutManager()).isCanScroll(false))
			{
				gridView.clipPaddingLeft(false);
			}
			LogUtils.d(TAG, " onScrollStop current" + firstAttachedPosition + "|" + lastAttachedPosition);

		}

		@Override
		public void onScroll(ViewParent parent, int dx, int dy, int scrollState)
		{
		}

		@Override
		public void onScrollStart()
		{
			LogUtils.d(TAG, ">> onScrollStart");
			// Pending adapter tasks are cancelled when a scroll begins. This relies on the adapter
			// being created in initViews before any scroll.
			adapter.cancelAllTasks();

			gridView.clipPaddingLeft(true);

			if (scrollLeftBg != null)
				AnimationUtil.alphaAnimation(scrollLeftBg, scrollLeftBg.getAlpha(), 0.0f, 200);
		}

		@Override
		public void onScrollBefore(int scrollState)
		{
		}
	};

	public void requestFocus(){
		if (gridView != null)
		{
			gridView.requestFocus();
		}
	}
}
