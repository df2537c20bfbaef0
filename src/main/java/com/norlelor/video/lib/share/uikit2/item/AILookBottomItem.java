/*
 * Handles the view's click itself. Without a model or an action nothing happens; otherwise the
 * view's context, the action and the item's data go to the action router.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.view.View;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.contract.ViewClickContract;

/** The bottom button of the AI look card: a click opens what the item's action names. */
public class AILookBottomItem extends Item implements ViewClickContract.OnViewClickListener {

    @Override
    public void onClick(View view) {
        ItemInfoModel model = getModel();
        if (model != null && model.getAction() != null) {
            GetInterfaceTools.getIActionRouter().startAction(view.getContext(), model.getAction(), model.getData(), null);
        }
    }
}
