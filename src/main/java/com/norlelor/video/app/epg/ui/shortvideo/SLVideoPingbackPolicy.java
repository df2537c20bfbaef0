package com.norlelor.video.app.epg.ui.shortvideo;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.home.base.PingbackActionPolicy2;
import com.norlelor.video.app.epg.home.component.card.ShortVideoCard;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.pingback.PingbackParamHolder;

/**
 * Pingback policy for the short-video page. The tab value is always the short-video page value and
 * the count value is always empty.
 */
public class SLVideoPingbackPolicy extends PingbackActionPolicy2 {

	private SLVideoInfoModel infoModel;

	public SLVideoPingbackPolicy(Page engine, SLVideoInfoModel infoModel) {
		super(engine);
		this.infoModel = infoModel;

		// The session id is set to the page channel id once, at construction.
		PingbackParamHolder.getInstance().setSessionId(infoModel.getChannelId());
	}

	@Override
	protected String getCardTag(Card card) {
		// The channel id from the card's own EPG data is preferred. The page channel id is used
		// when the card, its item or its EPG data is missing.
		if (card instanceof ShortVideoCard) {
			ShortVideoCard slVideoCard = (ShortVideoCard) card;
			if (slVideoCard.getSlVideoItem() != null && slVideoCard.getSlVideoItem().getEpgData() != null)
				return String.valueOf(slVideoCard.getSlVideoItem().getEpgData().chnId);
		}

		return infoModel.getChannelId();
	}

	@Override
	protected String getEValue(boolean isSubPage) {
		return infoModel.getE();
	}

	@Override
	protected String buildTabValue(PingbackActionPolicy2.PingbackData data, boolean isSubPage) {
		return PingbackPage.ShortVideo.getValue();
	}

	@Override
	protected String getBannerTag(CardInfoModel cardInfoModel, Card card) {
		if (card != null && card instanceof ShortVideoCard) {
			Album album = ((ShortVideoCard) card).getAlbum();
			if (album != null) {
				return album.qpId;
			}
		}

		// Returns an empty string for other card types or when the card has no album.
		return "";
	}

	@Override
	protected String getCountValue(boolean isSubPage) {
		return "";
	}

}
