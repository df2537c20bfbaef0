package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.uikit2.contract.CardPresenterContract;

/**
 * A placeholder item identified only by its fixed type 2025.
 */
public class EmptyItem extends Item implements CardPresenterContract.SimpleCardPresenter
{

    @Override
    public int getType()
    {
        return 2025;
    }

}
