package com.norlelor.video.app.promotion.gift.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.promotion.gift.view.viewpager.ViewListPagerAdapter;
import com.norlelor.video.app.promotion.gift.view.viewpager.VipRightsViewPager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-page rights dialog: the five bottom buttons each select one pager page on focus, pages two
 * to five hold an open-vip text, and the fifth button starts the trial. The bitmaps, texts and
 * callback must all be given before the first show.
 */
public class VipRightsDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, IPromotionManagerApi.PromotionViewCallbacks.PromotionFullCallback
{
    private static final String TAG = "VIPRightsDialog";
    
    private ViewGroup decorView;
    private VipRightsViewPager viewPager;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView fourthButton;
    private TextView fifthButton;
    private ImageView firstBgImage;
    private ImageView secondBgImage;
    private ImageView thirdBgImage;
    private ImageView forthBgImage;
    private ImageView fifthBgImage;
    private TextView secondOpenVipText;
    private TextView thirdOpenVipText;
    private TextView forthOpenVipText;
    private TextView fifthOpenVipText;
    
    private IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback callback;
    
    private PagerAdapter pagerAdapter;
    
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;
    private Bitmap forthBitmap;
    private Bitmap fifthBitmap;
    private String giftTips;
    private String userName;
    private TextView userNameText;
    private TextView giftTipsText;
    /**
     * Zero-based pager index, changed only by onPageSelected; pingbacks send it plus one, so 0..4
     * becomes block 1..5.
     */
    private int currentPage;
    
    public VipRightsDialog(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_promotion_layout_dialog_vip_rights_interests);
        setOnShowListener(this);
        setOnDismissListener(this);
        initWindow();
        // Images and texts are read here, once, when the dialog is first created. Setters called
        // after that do not change the shown views.
        initViews();
    }
    
    private void initWindow()
    {
        Window window = getWindow();
        if (window == null)
        {
            LogUtils.w(TAG, "initWindow, current window is null");
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
        window.setBackgroundDrawable(ResourceUtil.getDrawable(R.color.share_new_user_dialog_background));
    }
    
    private void initViews()
    {
        decorView = (ViewGroup) getWindow().getDecorView();
        viewPager = (VipRightsViewPager) findViewById(R.id.viewpager_vip_rights_interests);
        // Must run before the open-vip texts are used below, because createPagerAdapter is what
        // assigns those fields.
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        firstButton = (TextView) findViewById(R.id.txt_btn_1);
        secondButton = (TextView) findViewById(R.id.txt_btn_2);
        thirdButton = (TextView) findViewById(R.id.txt_btn_3);
        fourthButton = (TextView) findViewById(R.id.txt_btn_4);
        fifthButton = (TextView) findViewById(R.id.txt_btn_5);
        
        // Each tag is the zero-based page index that the focus listener passes to the pager, so a
        // button without a tag would fail on unboxing.
        firstButton.setTag(0);
        secondButton.setTag(1);
        thirdButton.setTag(2);
        fourthButton.setTag(3);
        fifthButton.setTag(4);
        
        firstButton.setOnFocusChangeListener(focusListener);
        secondButton.setOnFocusChangeListener(focusListener);
        thirdButton.setOnFocusChangeListener(focusListener);
        fourthButton.setOnFocusChangeListener(focusListener);
        fifthButton.setOnFocusChangeListener(focusListener);
        //only the fifth button gets a click listener, it starts the trial
        fifthButton.setOnClickListener(tryListener);
        
        //the button is on the left, so focus stays on it.
        firstButton.setNextFocusLeftId(firstButton.getId());
        //the button is on the top, so focus stays on it.
        firstButton.setNextFocusUpId(firstButton.getId());
        //moving up from the second button goes to the open vip text in the second page.
        secondButton.setNextFocusUpId(R.id.epg_vip_rights_second_text_open_vip);
        //moving up from the third button goes to the open vip text in the third page
        thirdButton.setNextFocusUpId(R.id.epg_vip_rights_third_text_open_vip);
        //moving up from the fourth button goes to the open vip text in the fourth page
        fourthButton.setNextFocusUpId(R.id.epg_vip_rights_forth_text_open_vip);
        //moving up from the fifth button goes to the open vip text in the fifth page
        fifthButton.setNextFocusUpId(R.id.epg_vip_rights_fifth_text_open_vip);
        //the button is on the right, so focus stays on it.
        fifthButton.setNextFocusRightId(fifthButton.getId());
        
        // Every key event passes through FocusShakeHelper, and the listener returns false, so
        // default focus movement still happens.
        firstButton.setOnKeyListener(keyListener);
        secondButton.setOnKeyListener(keyListener);
        thirdButton.setOnKeyListener(keyListener);
        fourthButton.setOnKeyListener(keyListener);
        fifthButton.setOnKeyListener(keyListener);
        
        // Down from an open-vip text returns to the button of the same page, mirroring the up
        // links set above.
        secondOpenVipText.setNextFocusDownId(R.id.txt_btn_2);
        thirdOpenVipText.setNextFocusDownId(R.id.txt_btn_3);
        forthOpenVipText.setNextFocusDownId(R.id.txt_btn_4);
        fifthOpenVipText.setNextFocusDownId(R.id.txt_btn_5);
        
    }
    
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // This fires on focus loss as well as gain. When focus moves from a button up to its
            // page's text, the losing button sets its own page, which is already showing.
            Integer position = (Integer) v.getTag();
            viewPager.setCurrentItem(position);
            // Scales to 1.1 over 200 ms when focused, and scales back when focus is lost.
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };
    
    private View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            FocusShakeHelper.getInstance().onFocusKey(decorView, v, event);
            
            // Returning false leaves the key unconsumed.
            return false;
        }
    };
    
    private View.OnKeyListener pageKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            FocusShakeHelper.getInstance().onFocusKey(decorView, v, event);
            
            return false;
        }
    };
    
    
    private View.OnFocusChangeListener zoomFocusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };
    
    /**
     * Builds the five pages in order, so list index and button tag match. It also assigns the page
     * views and open-vip texts that initViews links to afterwards.
     */
    private PagerAdapter createPagerAdapter()
    {
        List<View> viewList = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View firstPage = inflater.inflate(R.layout.a_promotion_layout_vip_rights_first_page, null);
        View secondPage = inflater.inflate(R.layout.a_promotion_layout_vip_rights_second_page, null);
        View thirdPage = inflater.inflate(R.layout.a_promotion_layout_vip_rights_third_page, null);
        View forthPage = inflater.inflate(R.layout.a_promotion_layout_vip_rights_forth_page, null);
        View fifthPage = inflater.inflate(R.layout.a_promotion_layout_vip_rights_fifth_page, null);
        viewList.add(firstPage);
        viewList.add(secondPage);
        viewList.add(thirdPage);
        viewList.add(forthPage);
        viewList.add(fifthPage);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewList);
        userNameText = (TextView) firstPage.findViewById(R.id.epg_vip_rights_text_user_name);
        userNameText.setText(userName);
        giftTipsText = (TextView) firstPage.findViewById(R.id.epg_vip_rights_text_gift_tips);
        giftTipsText.setText(giftTips);
        
        firstBgImage = (ImageView) firstPage.findViewById(R.id.epg_vip_rights_first_image_bg);
        secondBgImage = (ImageView) secondPage.findViewById(R.id.epg_vip_rights_second_bg_image);
        thirdBgImage = (ImageView) thirdPage.findViewById(R.id.epg_vip_rights_third_bg_image);
        forthBgImage = (ImageView) forthPage.findViewById(R.id.epg_vip_rights_forth_bg_image);
        fifthBgImage = (ImageView) fifthPage.findViewById(R.id.epg_vip_rights_fifth_bg_image);
        firstBgImage.setImageBitmap(firstBitmap);
        secondBgImage.setImageBitmap(secondBitmap);
        thirdBgImage.setImageBitmap(thirdBitmap);
        forthBgImage.setImageBitmap(forthBitmap);
        fifthBgImage.setImageBitmap(fifthBitmap);
        
        secondOpenVipText = (TextView) secondPage.findViewById(R.id.epg_vip_rights_second_text_open_vip);
        thirdOpenVipText = (TextView) thirdPage.findViewById(R.id.epg_vip_rights_third_text_open_vip);
        forthOpenVipText = (TextView) forthPage.findViewById(R.id.epg_vip_rights_forth_text_open_vip);
        fifthOpenVipText = (TextView) fifthPage.findViewById(R.id.epg_vip_rights_fifth_text_open_vip);
        // Left and right point to the text itself, so focus cannot leave sideways; it can only go
        // down to its button.
        secondOpenVipText.setNextFocusLeftId(secondOpenVipText.getId());
        secondOpenVipText.setNextFocusRightId(secondOpenVipText.getId());
        thirdOpenVipText.setNextFocusLeftId(thirdOpenVipText.getId());
        thirdOpenVipText.setNextFocusRightId(thirdOpenVipText.getId());
        forthOpenVipText.setNextFocusLeftId(forthOpenVipText.getId());
        forthOpenVipText.setNextFocusRightId(forthOpenVipText.getId());
        fifthOpenVipText.setNextFocusLeftId(fifthOpenVipText.getId());
        fifthOpenVipText.setNextFocusRightId(fifthOpenVipText.getId());
        
        secondOpenVipText.setOnKeyListener(pageKeyListener);
        thirdOpenVipText.setOnKeyListener(pageKeyListener);
        forthOpenVipText.setOnKeyListener(pageKeyListener);
        fifthOpenVipText.setOnKeyListener(pageKeyListener);
        
        secondOpenVipText.setOnFocusChangeListener(zoomFocusListener);
        thirdOpenVipText.setOnFocusChangeListener(zoomFocusListener);
        forthOpenVipText.setOnFocusChangeListener(zoomFocusListener);
        fifthOpenVipText.setOnFocusChangeListener(zoomFocusListener);
        
        secondOpenVipText.setOnClickListener(openVipListener);
        thirdOpenVipText.setOnClickListener(openVipListener);
        forthOpenVipText.setOnClickListener(openVipListener);
        fifthOpenVipText.setOnClickListener(openVipListener);
        return pagerAdapter;
    }
    
    private View.OnClickListener openVipListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Dismissing here also triggers onDismiss, so this close reports onTakeGiftFailed as
            // well as the callback below.
            dismiss();
            // callback is set only through setListener; a click before that throws.
            callback.onPlayStart();
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "20")
                    .add("rt", "i")
                    .add("rpage", "gift_vipright")
                    .add("block", String.valueOf(currentPage + 1))
                    .add("rseat", "vip")
                    .build());
        }
    };
    
    private View.OnClickListener tryListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dismiss();
            callback.onTaskFinished();
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "20")
                    .add("rt", "i")
                    .add("rpage", "gift_vipright")
                    .add("block", String.valueOf(currentPage + 1))
                    .add("rseat", "try")
                    .build());
        }
    };
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            // An impression for the newly selected page, with the block one-based.
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "21")
                    .add("bstp", "1")
                    .add("qtcurl", "gift_vipright")
                    .add("block", String.valueOf(position + 1))
                    .build());
            // Click and back pingbacks read this later, so it must follow every page change.
            currentPage = position;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            
        }
        @Override
        public void onPageScrollStateChanged(int state)
        {
            
        }
    };
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs on every close: button clicks, back, or an external dismiss.
        callback.onTakeGiftFailed();
    }
    
    @Override
    public void onShow(DialogInterface dialog)
    {
        // Focusing the first button selects page 0 through the focus listener.
        firstButton.requestFocus();
        
        // Sent by hand because the pager reports no page selection for the initial page, so
        // without this the first page would log no impression.
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "21")
                .add("bstp", "1")
                .add("qtcurl", "gift_vipright")
                .add("block", "1")
                .build());
    }
    
    @Override
    public void setListener(IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback listener)
    {
        // Needed before any click or dismiss, since those call the callback without a null check.
        this.callback = listener;
    }
    
    @Override
    public void reset()
    {
        // Shows the dialog again without rebuilding it. Focus returns to the first button, but the
        // images stay as they were at creation.
        show();
    }
    
    @Override
    public void setImage(Bitmap bitmap)
    {
        // Mapping to pages: setImage is page 1, setBackground page 2, setCover page 3, setIcon
        // page 4, setBadge page 5. setText sets the gift tips and setLabel the user name, both on
        // page 1.
        firstBitmap = bitmap;
    }
    
    @Override
    public void setBackground(Bitmap bitmap)
    {
        secondBitmap = bitmap;
    }
    
    @Override
    public void setCover(Bitmap bitmap)
    {
        thirdBitmap = bitmap;
    }
    
    @Override
    public void setIcon(Bitmap bitmap)
    {
        forthBitmap = bitmap;
    }
    
    @Override
    public void setBadge(Bitmap bitmap)
    {
        fifthBitmap = bitmap;
    }
    
    @Override
    public void setText(String text)
    {
        giftTips = text;
    }
    
    @Override
    public void setLabel(String label)
    {
        userName = label;
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        
        // Sent after super has closed the dialog; currentPage still holds the page that was
        // showing.
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rt", "i")
                .add("rpage", "gift_vipright")
                .add("block", String.valueOf(currentPage + 1))
                .add("rseat", "back")
                .build());
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Every event except ACTION_DOWN restarts the screen saver, so a normal press restarts it
		// once, on release. Held-key repeats, which are downs, do not restart it.
		if(event.getAction()!=KeyEvent.ACTION_DOWN)
		{
			ScreenSaverCreator.getIScreenSaver().reStart("VIPRightDialogdispatchKey");
		}
		return super.dispatchKeyEvent(event);
	}
}
