/*
 * Keeps the typed text in input and routes every change through setInput. setInput shows the text,
 * puts the predictions back on the right, and fires keyword and search events to the registered
 * KeywordChangeListeners. The three fragments are created once in onCreate. The suggest fragment
 * stays in its own container, while predictions and results take turns in the result container
 * through switchFragment, which tracks currentFragment. Each dispatch method iterates a copy of
 * the listener list.
 */
package com.norlelor.video.app.epg.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.app.epg.ui.search.adapter.FullKeyBoardAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.OperateKeyAdapter;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SuggestTextData;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.event.KeywordChangeListener;
import com.norlelor.video.app.epg.ui.search.fragment.SearchBaseFragment;
import com.norlelor.video.app.epg.ui.search.fragment.SearchPredictionFragment;
import com.norlelor.video.app.epg.ui.search.fragment.SearchResultFragment;
import com.norlelor.video.app.epg.ui.search.fragment.SearchSuggestFragment;
import com.norlelor.video.app.epg.ui.search.widget.KeyboardTabLayout;
import com.norlelor.video.app.epg.ui.search.widget.T9Keyboard;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page. The left side is the input with a full or T9 keyboard; the middle shows the
 * history, hot words or suggestions for the input (SearchSuggestFragment); the right side shows
 * the predictions of the input (SearchPredictionFragment) or, once a keyword is chosen, its
 * results (SearchResultFragment). The page passes every keyword event on to its listeners.
 */
@Route(path = "/search/main")
public class QSearchActivity extends QBaseActivity implements SearchPageView {
    private static final String TAG = "EPG/search/QSearchActivity";
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_OPEN_API_SCOPE = "openapi_scope";
    /**
     * appendInput stops here; setInput has no cap, so a longer keyword handed in by intent is kept
     * whole.
     */
    private static final int MAX_INPUT_LENGTH = 20;
    /**
     * The full keyboard's keys in grid order: item position n types KEYS.charAt(n), e.g. position
     * 0 is A and position 26 is 1.
     */
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    /**
     * Filled by addListener, with no null and no duplicate entries; every keyword event is passed
     * to each of them.
     */
    private final List<KeywordChangeListener> listeners = new ArrayList<>();
    private final AlbumInfoModel albumInfoModel = new AlbumInfoModel();
    private TextView inputView;
    private GridView fullKeyboard;
    private T9Keyboard t9Keyboard;
    private SearchSuggestFragment suggestFragment;
    private SearchPredictionFragment predictionFragment;
    private SearchResultFragment resultFragment;
    /**
     * The fragment now in the result container; only switchFragment changes it, and it is null
     * before the first switch.
     */
    private SearchBaseFragment currentFragment;
    /**
     * Never null, because setInput maps null to the empty string.
     */
    private String input = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_search);
        // Must run first: handleIntent posts onto inputView, and setInput writes to it, and
        // initKeyboard is what looks it up.
        initKeyboard();
        suggestFragment = new SearchSuggestFragment();
        predictionFragment = new SearchPredictionFragment();
        resultFragment = new SearchResultFragment();
        // commitNow attaches the suggest fragment at once, ahead of the first switchFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.epg_search_suggest_container, suggestFragment)
                .commitNow();
        // The predictions fill the result container at start; currentFragment is still null here,
        // so the switch always happens.
        switchFragment(predictionFragment);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A keyword handed in (e.g. by voice or another app) is searched at once; with an open-api
     * scope the suggest side runs the open-api search instead.
     */
    private void handleIntent(Intent intent) {
        // Read before posting; a null intent counts as having no keyword.
        final String keyword = intent == null ? null : intent.getStringExtra(EXTRA_KEYWORD);
        final String scope = intent == null ? null : intent.getStringExtra(EXTRA_OPEN_API_SCOPE);
        // Posted: the fragments' views (and so their keyword listeners) exist only after onStart.
        inputView.post(new Runnable() {
            @Override
            public void run() {
                // With no keyword, this only searches the current input without changing it (empty
                // on first open).
                if (TextUtils.isEmpty(keyword)) {
                    onSearch(input);
                } else if (!TextUtils.isEmpty(scope)) {
                    // setInput also runs a plain search for the keyword before the open-api search
                    // is fired.
                    setInput(keyword);
                    onSearchOpenApi(keyword, scope);
                } else {
                    setInput(keyword);
                    // Acts as if a plain text item for the keyword were clicked at position 0.
                    // setInput shows the predictions, then onItemClick switches to the results.
                    onItemClick(keyword, new SuggestTextData(keyword), 0);
                }
            }
        });
    }

    private void initKeyboard() {
        inputView = (TextView) findViewById(R.id.epg_search_input);
        fullKeyboard = (GridView) findViewById(R.id.epg_search_full_keyboard);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < KEYS.length(); i++) {
            keys.add(String.valueOf(KEYS.charAt(i)));
        }
        fullKeyboard.setAdapter(new FullKeyBoardAdapter(this, keys));
        fullKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes KEYS, the same list the adapter was given.
                appendInput(String.valueOf(KEYS.charAt(position)));
            }
        });
        t9Keyboard = (T9Keyboard) findViewById(R.id.epg_search_t9_keyboard);
        t9Keyboard.setOnKeyInputListener(new T9Keyboard.OnKeyInputListener() {
            @Override
            public void onKeyInput(String character) {
                appendInput(character);
            }
        });
        GridView operateKeys = (GridView) findViewById(R.id.epg_search_operate_keys);
        operateKeys.setAdapter(new OperateKeyAdapter(this));
        operateKeys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 0: clear, 1: remove the last character
                if (position == 0) {
                    clearInput();
                } else if (!TextUtils.isEmpty(input)) {
                    setInput(input.substring(0, input.length() - 1));
                }
            }
        });
        final KeyboardTabLayout tabLayout = (KeyboardTabLayout) findViewById(R.id.epg_search_keyboard_tab);
        findViewById(R.id.epg_tab_keyboard_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                // The tab id follows the keyboard: 0 for full, 1 for T9.
                tabLayout.setKeyboardTypeID(0);
            }
        });
        findViewById(R.id.epg_tab_keyboard_t9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(true);
                tabLayout.setKeyboardTypeID(1);
                SearchPingbacks.sendT9KeyboardClick();
            }
        });
        // The page opens on the full keyboard.
        showKeyboard(false);
    }

    private void showKeyboard(boolean t9) {
        t9Keyboard.setVisibility(t9 ? View.VISIBLE : View.GONE);
        fullKeyboard.setVisibility(t9 ? View.GONE : View.VISIBLE);
    }

    private void appendInput(String character) {
        // Once input holds 20 characters, any further key is dropped.
        if (input.length() >= MAX_INPUT_LENGTH) {
            return;
        }
        setInput(input + character);
    }

    /**
     * Shows the new input, tells the listeners and asks the suggest side for it.
     */
    private void setInput(String text) {
        input = text == null ? "" : text;
        inputView.setText(input);
        // Any change of input takes the right side back from the results to the predictions.
        if (currentFragment != predictionFragment) {
            switchFragment(predictionFragment);
        }
        // Listeners hear the keyword first, then the search for it.
        onKeywordChanged(input);
        onSearch(input);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Iterating a copy lets a listener add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (KeywordChangeListener listener : new ArrayList<>(listeners)) {
            listener.onKeywordChanged(keyword);
        }
    }

    @Override
    public void onSearch(String scope) {
        for (KeywordChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSearch(scope);
        }
    }

    @Override
    public void onSearchOpenApi(String keywords, String scope) {
        for (KeywordChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSearchOpenApi(keywords, scope);
        }
    }

    @Override
    public void onSuggestResult(DataResource<List<SearchSuggestData>> data) {
        for (KeywordChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSuggestResult(data);
        }
    }

    @Override
    public void onKeywordChanged(String keyword, SearchDataItem searchDataItem, int itemPosition) {
        for (KeywordChangeListener listener : new ArrayList<>(listeners)) {
            listener.onKeywordChanged(keyword, searchDataItem, itemPosition);
        }
    }

    /**
     * A chosen item becomes the keyword of the results.
     */
    @Override
    public void onItemClick(String input, SearchDataItem data, int position) {
        // A null item is only logged, so the right side does not change.
        if (data == null) {
            LogUtils.w(TAG, "onItemClick, no data for ", input);
            return;
        }
        // Items without a keyword of their own (plain text) search the input.
        String keyword = !TextUtils.isEmpty(data.getKeyword()) ? data.getKeyword() : input;
        // Empty or whitespace-only keywords stop here, before any switch to the results.
        if (!checkKeyword(keyword)) {
            return;
        }
        // The results side is switched in before listeners hear the keyword together with its item
        // and position.
        showResultFor(keyword);
        onKeywordChanged(keyword, data, position);
    }

    @Override
    public void updateSuggest(DataResource<List<SearchSuggestData>> suggestData) {
        onSuggestResult(suggestData);
    }

    @Override
    public void showErrorTip(String tip) {
        QToast.makeTextAndShow(this, tip, 3000);
    }

    @Override
    public void showResultView() {
        findViewById(R.id.epg_search_result_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void showHint(String hint) {
        inputView.setHint(hint);
    }

    /**
     * The results side is shown for the keyword; "tag_prediction" comes from the predictions
     * when they offer a single choice, which keeps the predictions in place.
     */
    @Override
    public void showResultFor(String keyword) {
        // Whichever fragment stays, the result container is made visible.
        if (!"tag_prediction".equals(keyword) && currentFragment != resultFragment) {
            switchFragment(resultFragment);
        }
        showResultView();
    }

    @Override
    public void showKeyword(String keyword) {
        // The keyword is ignored; this only makes the result container visible.
        showResultView();
    }

    @Override
    public void showEmptyState() {
        // Goes through setInput, so it also switches to the predictions and searches the empty
        // text.
        clearInput();
    }

    @Override
    public void showSuggestDone() {
        LogUtils.d(TAG, "suggest shown for ", input);
    }

    @Override
    public void resetSearch() {
        clearInput();
        // clearInput has already switched to the predictions, so this call returns at once.
        switchFragment(predictionFragment);
    }

    @Override
    public void hideKeyboard() {
        View container = findViewById(R.id.epg_search_result_container);
        // Focus moves to the result container, off the keyboard; the keyboard stays visible.
        container.requestFocus();
    }

    @Override
    public void clearInput() {
        setInput("");
    }

    @Override
    public void switchFragment(SearchBaseFragment targetFragment) {
        // A null target or the current fragment is a no-op, so callers may switch without checking
        // first.
        if (targetFragment == null || targetFragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.epg_search_result_container, targetFragment);
        // Commits at once, even after the state is saved, so currentFragment matches the container
        // right after this call.
        transaction.commitNowAllowingStateLoss();
        currentFragment = targetFragment;
    }

    @Override
    public void refreshPage() {
        onSearch(input);
    }

    @Override
    public void addListener(KeywordChangeListener listener) {
        // Duplicates are found with equals, and null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(KeywordChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getInputText() {
        return input;
    }

    @Override
    public AlbumInfoModel getAlbumInfoModel() {
        return albumInfoModel;
    }

    @Override
    public boolean checkKeyword(String keyword) {
        // Rejects null, empty and whitespace-only text: " " fails the trimmed check, while " a "
        // passes.
        return !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim());
    }

    /**
     * Back from the suggestions or results returns to the keyboard and asks again for the input,
     * whose suggestions fill the results as when it was typed (an empty one as on opening); back
     * from the keyboard leaves the page.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Applies only to the key down of back, only while the results show, and only when focus
        // is outside the keyboard area (the full keyboard's parent).
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && currentFragment == resultFragment && !((View) fullKeyboard.getParent()).hasFocus()) {
            switchFragment(predictionFragment);
            (fullKeyboard.getVisibility() == View.VISIBLE ? fullKeyboard : t9Keyboard).requestFocus();
            refreshPage();
            return true;
        }
        // Every other key goes to the current fragment first, then to the base activity.
        if (currentFragment != null && currentFragment.handleKeyEvent(event)) {
            return true;
        }
        return super.handleKeyEvent(event);
    }
}
