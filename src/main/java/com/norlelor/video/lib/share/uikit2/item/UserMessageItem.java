package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.EmptyContract;

public class UserMessageItem extends StandardItem implements EmptyContract.EmptyPresenter{
	@Override
	public int getType() {
		return mItemInfoModel.getType();
	}

	@Override
	public boolean invalid() {
		ItemInfoModel itemInfoModel = getModel();
		
		if (itemInfoModel != null) {
			int type = itemInfoModel.getType();
			// Types 217 and 221 are invalid when logged out if the model disables them in that
			// state. Type 221 is also invalid when the build turns the message center off. Other
			// types, or a null model, defer to the parent.
			switch (type) {
			case 217:
				if (!GetInterfaceTools.getIGalaAccountManager().isLogin(getContext()) && getModel().isDisableInNoLogin()) {
					return true;
				}
				break;
			case 221// 消息中心 
				:
				if (!Project.getInstance().getBuild().isOpenMessageCenter() || (!GetInterfaceTools.getIGalaAccountManager().isLogin(getContext()) && getModel().isDisableInNoLogin())) {
					return true;
				}
				break;
			default:
				return super.invalid();
			}
		}else{
			return super.invalid();
		}
		return false;
	}
}
