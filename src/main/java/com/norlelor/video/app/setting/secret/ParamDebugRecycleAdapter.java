package com.norlelor.video.app.setting.secret;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.apkchannel.test.ParamDebugDataProvider;
import com.norlelor.video.lib.share.apkchannel.test.ParamDebugModel;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParamDebugRecycleAdapter extends RecyclerView.Adapter implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "ParamDebugRecycleAdapter";
    private Context context;
    private List<ParamDebugModel> models = new ArrayList<>();
    private boolean[] itemChecked;
    private TextView titleView;
    private TextView descriptionView;
    private EditText resultEditText;
    private Spinner resultSpinner;
    private ParamDebugItemViewHolder currentHolder;

    class ParamDebugItemViewHolder extends RecyclerView.ViewHolder {
        public ParamDebugItemViewHolder(View itemView) {
            super(itemView);
            LogUtils.d(TAG, "ParamDebugItem(View itemView)");
        }
    }
    private ArrayAdapter<String> spinnerAdapter;

    public ParamDebugRecycleAdapter(Context context) {
        LogUtils.d(TAG, "ParamDebugRecycleAdapter");
        this.context = context;
    }

    /**
     * Every entry starts checked. For an empty or null list the flags array is left as it was.
     */
    public void loadModels(Map<String, ParamDebugModel> map) {
        models = ParamDebugDataProvider.getInstance().mapToList(map);
        if (!ListUtils.isEmpty(models)) {
            itemChecked = new boolean[models.size()];
            for (int i = 0; i < itemChecked.length; i++) {
                itemChecked[i] = true;
            }
        }
    }

    /**
     * Models become null here; getCount treats that as zero rows.
     */
    public void release() {
        if (spinnerAdapter != null) {
            spinnerAdapter.clear();
            spinnerAdapter = null;
        }
        if (models != null) {
            models.clear();
            models = null;
        }
    }

    /**
     * The view fields are rebound to this holder on every bind, so they always point at the row
     * being bound. bindModel and setListeners depend on this having run first.
     */
    private void findViews(ParamDebugItemViewHolder holder) {
        holder.itemView.setFocusable(true);
        titleView = (TextView) holder.itemView.findViewById(R.id.a_setting_param_debug_item_title);
        descriptionView = (TextView) holder.itemView.findViewById(R.id.a_setting_param_debug_item_desc);
        resultSpinner = (Spinner) holder.itemView.findViewById(R.id.a_setting_spinner_param_debug_item_result);
        resultEditText = (EditText) holder.itemView.findViewById(R.id.a_setting_edit_param_debug_item_result);
        // A fresh adapter per bind keeps labels from a previously bound row out of this spinner.
        spinnerAdapter = new ArrayAdapter<>(context, R.layout.a_setting_spinner_param_debug);
        // Both widgets start hidden so a recycled row shows only the one bindModel picks for its
        // model.
        resultSpinner.setVisibility(View.GONE);
        resultEditText.setVisibility(View.GONE);
    }

    private void bindModel(int position) {
        ParamDebugModel model = models.get(position);
        if (model == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(model.getParamName());
        }
        if (descriptionView != null) {
            descriptionView.setText(model.getParamDesc());
        }

        // With an empty result, both widgets stay hidden from findViews and the row shows only
        // title and description.
        if (!StringUtils.isEmpty(model.getParamResult())) {
            // A spinner shows and matches only the part after the last ':', so "1:On" becomes
            // "On". A result without ':' is used whole, and a text field shows the whole result.
            String[] paramResultInfo = model.getParamResult().split(":");
            List<String> items = new ArrayList<>();
            if (!StringUtils.isEmpty(model.getParamOption())) {
                String[] paramOptions = model.getParamOption();
                for (String opt : paramOptions) {
                    String[] paramOptionInfo = opt.split(":");
                    if (!StringUtils.isEmpty(paramOptionInfo)) {
                        // The label after the last ':' is the text the spinner lists.
                        String showItem = paramOptionInfo[paramOptionInfo.length - 1];
                        items.add(showItem);
                    }
                }
                if (!ListUtils.isEmpty(items) && resultSpinner != null) {
                    spinnerAdapter.addAll(items);
                    resultSpinner.setAdapter(spinnerAdapter);
                    resultSpinner.setPrompt(model.getParamDesc());
                    if (!StringUtils.isEmpty(paramResultInfo)) {
                        String result = paramResultInfo[paramResultInfo.length - 1];
                        int index = items.indexOf(result);
                        resultSpinner.setSelection(index);
                    }
                    resultSpinner.setTag(R.id.a_setting_param_debug_model, model);
                    // Spinner reports the selection made while binding through onItemSelected;
                    // this flag lets that first callback be ignored instead of saved.
                    resultSpinner.setTag(R.id.a_setting_param_spinner_first_selection, true);
                    LogUtils.d(TAG, "onItemSelected, Tag set view:" + resultSpinner + ", name:" + resultSpinner.getPrompt() + ",true");
                    resultSpinner.setVisibility(View.VISIBLE);
                }
            } else {
                if (resultEditText != null) {
                    LogUtils.d(TAG, "paramResult:" + model.getParamResult());
                    resultEditText.setText(model.getParamResult());
                    itemChecked[position] = true;
                    // The model tag lets onFocusChange find what to update when editing ends.
                    resultEditText.setTag(R.id.a_setting_param_debug_model, model);
                    resultEditText.setTag(R.id.a_setting_param_spinner_first_selection, true);
                    resultEditText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setListeners(ParamDebugItemViewHolder holder) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnFocusChangeListener(this);
        resultSpinner.setOnItemSelectedListener(this);
        resultEditText.setOnFocusChangeListener(this);
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ParamDebugItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Order matters: findViews sets the fields that bindModel reads, and the tags are in place
     * before listeners can fire.
     */
    public void bindViewHolder(ParamDebugItemViewHolder holder, int position) {
        LogUtils.d(TAG, "onBindViewHolder,position:" + position);
        if (holder == null || holder.itemView == null) {
            return;
        }
        findViews(holder);
        bindModel(position);
        setListeners(holder);
    }

    @Override
    public void onClick(View v) {
        ParamDebugModel model = (ParamDebugModel) v.getTag(R.id.a_setting_param_debug_model);
        if (model != null) {
            LogUtils.d(TAG, "onClick:" + model.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(TAG, "onFocusChange:" + v.getId());
        if (v.getId() == R.id.a_setting_edit_param_debug_item_result) {
            String newContent = ((EditText)v).getText().toString();
            if (!v.hasFocus()) {
                ParamDebugModel model = (ParamDebugModel) v.getTag(R.id.a_setting_param_debug_model);
                // Saves only when the field has lost focus and its text differs from the stored
                // result, so every focus exit with unchanged text skips the provider write.
                if (model != null && !model.getParamResult().equals(newContent)) {
                    LogUtils.d(TAG, "need save:" + newContent);
                    model.setParamResult(newContent);
                    ParamDebugDataProvider.getInstance().updateItem(model);
                }
            }
        }
    }

    public ParamDebugItemViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        LogUtils.d(TAG, "onCreateViewHolder()");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a_setting_param_debug_recycleview_item, viewGroup, false);
        // Only the most recently created holder is kept here.
        currentHolder = new ParamDebugItemViewHolder(view);
        return currentHolder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(TAG, "onItemSelected, view.getId():" + view.getParent().toString());
        // The selected item view's parent is the Spinner itself, which carries the model and
        // first-selection tags set in bindModel.
        Object isFirstSelection = ((View)view.getParent()).getTag(R.id.a_setting_param_spinner_first_selection);
        LogUtils.d(TAG, "epg_param_spinner_first_selection:" + isFirstSelection);
        if (isFirstSelection != null && isFirstSelection instanceof Boolean) {
            // A false flag means the user changed the choice, so only this branch persists
            // anything.
            if (!(Boolean)isFirstSelection) {
                LogUtils.d(TAG, "false,not first selection, operate: " + ((Spinner)view.getParent()).getPrompt());
                ParamDebugModel debugParamModel = (ParamDebugModel) ((View)view.getParent()).getTag(R.id.a_setting_param_debug_model);
                String newSelecton = ((TextView)view).getText().toString();
                if (debugParamModel != null && !StringUtils.isEmpty(newSelecton)) {
                    LogUtils.d(TAG, "onItemSelected, debugParamModel:" + debugParamModel.toString());
                    String[] paramOptions = debugParamModel.getParamOption();
                    // Options look like "1:On", and matching is on the label after the last ':'.
                    // The whole option string is saved as the result, so bindModel can later
                    // recover the label from it the same way.
                    for (String opt : paramOptions) {
                        String[] paramOptionInfo = opt.split(":");
                        String curSelection = paramOptionInfo[paramOptionInfo.length - 1];
                        if (newSelecton.equals(curSelection)) {
                            debugParamModel.setParamResult(opt);
                            ParamDebugDataProvider.getInstance().updateItem(debugParamModel);
                        }
                    }
                }
            } else {
                // the first selection comes from binding, so it is only marked as consumed
                LogUtils.d(TAG, "true, first selection: " + ((Spinner)view.getParent()).getPrompt());
                ((View)view.getParent()).setTag(R.id.a_setting_param_spinner_first_selection, false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d(TAG, "afterTextChanged, s:" + s.toString());
    }
}
