package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Splits one item across two models. Data members (action, data type, data, login flag) go to the
 * model from ISources. View members (style, type, id, show lists) go to the view model. When the
 * chosen model is absent, this object's own inherited fields are used instead.
 */
public class ItemInfoModelWrapper extends ItemInfoModel {
    private ItemInfoModel mViewInfoModel;
    /**
     * Held weakly so the wrapper does not keep the sources alive. Once they are collected, data
     * members fall back to this object's own fields.
     */
    private WeakReference<ISources> mSourcesRef;

    public interface ISources {
        ItemInfoModel getDataInfoModel();
    }

    /**
     * Either argument may be null. A null sources leaves the data side on the inherited fields.
     */
    public ItemInfoModelWrapper(ItemInfoModel viewInfoModel, ISources sources) {
        this.mViewInfoModel = viewInfoModel;
        if (sources != null) {
            this.mSourcesRef = new WeakReference<>(sources);
        }
    }

    /**
     * Null when no sources were given, they were collected, or they return null themselves.
     */
    public ItemInfoModel getDataInfoModel() {
        ISources sources = getSources();
        if (sources != null) {
            return sources.getDataInfoModel();
        }
        return null;
    }

    public ItemInfoModel getViewInfoModel() {
        return this.mViewInfoModel;
    }

    public void setViewInfoModel(ItemInfoModel viewInfoModel) {
        this.mViewInfoModel = viewInfoModel;
    }

    private ISources getSources() {
        WeakReference<ISources> weakReference = this.mSourcesRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Null drops the reference, so later data calls use the inherited fields again.
     */
    public void setSources(ISources sources) {
        if (sources != null) {
            this.mSourcesRef = new WeakReference<>(sources);
        } else {
            this.mSourcesRef = null;
        }
    }

    /**
     * The target is chosen at each call, not once. A value set while the sources were missing
     * stays on this object and is hidden once sources are set, since reads then go to the data
     * model.
     */
    @Override // com.norlelor.uikit.model.ItemInfoModel
    public Action getAction() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        return dataInfoModel != null ? dataInfoModel.getAction() : super.getAction();
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setAction(Action action) {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setAction(action);
        } else {
            super.setAction(action);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setData_type(String data_type) {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setData_type(data_type);
        } else {
            super.setData_type(data_type);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public String getData_type() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        return dataInfoModel != null ? dataInfoModel.getData_type() : super.getData_type();
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setData(JSONObject data) {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setData(data);
        } else {
            super.setData(data);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public JSONObject getData() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        return dataInfoModel != null ? dataInfoModel.getData() : super.getData();
    }

    /**
     * Only the read follows the data model here. No setter is overridden, so any write lands on
     * this object's own field.
     */
    @Override // com.norlelor.uikit.model.ItemInfoModel
    public boolean isDisableInNoLogin() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        return dataInfoModel != null ? dataInfoModel.isDisableInNoLogin() : super.isDisableInNoLogin();
    }

    /**
     * From here on, members delegate to the view model, with the same fallback to inherited fields
     * when it is null.
     */
    @Override // com.norlelor.uikit.model.ItemInfoModel
    public ItemStyle getStyle() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.getStyle() : super.getStyle();
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setStyle(ItemStyle style) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setStyle(style);
        } else {
            super.setStyle(style);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public int getType() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.getType() : super.getType();
    }

    /**
     * Prints the view model's text when one is set, so logs show that model rather than the
     * wrapper.
     */
    @Override // com.norlelor.uikit.model.ItemInfoModel
    public String toString() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.toString() : super.toString();
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setType(int type) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setType(type);
        } else {
            super.setType(type);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public int getId() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.getId() : super.getId();
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setId(int id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setId(id);
        } else {
            super.setId(id);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public List<HashMap<String, String>> getShow() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.getShow() : super.getShow();
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void setShow(List<HashMap<String, String>> show) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setShow(show);
        } else {
            super.setShow(show);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public HashMap<String, String> getCuteShowFromID(String uniquieID) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.getCuteShowFromID(uniquieID) : super.getCuteShowFromID(uniquieID);
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public String getCuteShowValue(String uniquieID, String key) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        return viewInfoModel != null ? viewInfoModel.getCuteShowValue(uniquieID, key) : super.getCuteShowValue(uniquieID, key);
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void addCuteShow(HashMap<String, String> cuteshow) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.addCuteShow(cuteshow);
        } else {
            super.addCuteShow(cuteshow);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void addShowList(List<HashMap<String, String>> show) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.addShowList(show);
        } else {
            super.addShowList(show);
        }
    }

    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void removeCuteShow(String uniquieID) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.removeCuteShow(uniquieID);
        } else {
            super.removeCuteShow(uniquieID);
        }
    }

    /**
     * Goes to the view model when present, so the wrapper's own fields do not receive the info in
     * that case.
     */
    @Override // com.norlelor.uikit.model.ItemInfoModel
    public void copyStyleInfo(ItemInfoModel info) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.copyStyleInfo(info);
        } else {
            super.copyStyleInfo(info);
        }
    }
}
