package com.norlelor.video.app.albumdetail.actor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.data.ActorResult;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for actor cards. A click opens the star page first, then notifies the optional
 * listener.
 */
public class ActorAdapter extends BlocksView.Adapter {
    /**
     * Starts empty, so getCount is 0 before setActors. setActors keeps the caller's list itself
     * rather than a copy.
     */
    private List<ActorResult.ActorInfo> actors = new ArrayList<>();
    private Context context;
    private OnActorClickListener listener;

    public ActorAdapter() {

    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int position) {
        bindHolder((ActorViewHolder) holder, position);
    }

    public void setListener(OnActorClickListener listener) {
        this.listener = listener;
    }

    public void setActors(List<ActorResult.ActorInfo> actors) {
        this.actors = actors;
        notifyDataSetChanged();
    }

    public ActorViewHolder createHolder(final ViewGroup parent, int viewType) {
        // The context is captured from the parent when a holder is created. bindRole and the click
        // handler rely on it being set here.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_detail_grid_item_actor, parent, false);
        return new ActorViewHolder(view);
    }

    public void bindHolder(ActorViewHolder holder, final int position) {
        final ActorResult.ActorInfo info = actors.get(position);

        // Marks the last two positions. For example, with 5 actors, position 4 is isLast and
        // position 3 is isSecondLast. With a single actor, only isLast is set. Both flags are
        // reset on every bind because holders are reused.
        if( position == actors.size() - 1){
            holder.isLast = true;
            holder.isSecondLast = false;
        }else if (position == actors.size() - 1 -1){
            holder.isLast = false;
            holder.isSecondLast = true;
        }else {
            holder.isLast = false;
            holder.isSecondLast = false;
        }

        holder.name.setText(info.name);
        bindRole(holder.role, info);
        // Requests a 300x300 circular avatar. The placeholder is set first so a reused holder does
        // not keep showing the previous actor's picture while the new one loads.
        String url = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._300_300, info.pic);
        final ImageRequest request = new ImageRequest(url);
        request.setImageType(ImageRequest.ImageType.ROUND);
        request.setRoundAsCircle(true);
        holder.avatar.setImageResource(R.drawable.share_default_circle_image);
        holder.avatar.setImageRequest(request);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star page payload carries the actor's name, pic and id as qipuId. The from
                // tag marks the detail introduction as the pingback source.
                JSONObject object = new JSONObject();
                PingbackRouterBase base = new PingbackRouterBase();
                base.setFrom("detail_introduction_star_star");
                object.put("name", info.name);
                object.put("pic", info.pic);
                object.put("qipuId", info.id);
                PlayerPageLauncher.launchStarPage(context, base, object);

                if (listener != null) {
                    // The position is captured at bind time. It stays correct because setActors
                    // calls notifyDataSetChanged, which rebinds the items.
                    listener.onActorClick(position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return actors.size();
    }

    /**
     * Builds the role line from one localized label for director, host, guest or speaker (other
     * roles add none), then the characters text through the prefix string. info.role must not be
     * null because equals is called on it. An empty result hides the view.
     */
    private void bindRole(TextView tv, ActorResult.ActorInfo info) {
        StringBuilder role = new StringBuilder();

        if (info.role.equals("director")) {
            role.append(ResourceUtil.getStr(R.string.detail_album_info_charactor_director));
        } else if (info.role.equals("host")) {
            role.append(ResourceUtil.getStr(R.string.detail_album_info_charactor_host));
        } else if (info.role.equals("guest")) {
            role.append(ResourceUtil.getStr(R.string.detail_album_info_charactor_guest));
        } else if (info.role.equals("speaker")) {
            role.append(ResourceUtil.getStr(R.string.detail_album_info_charactor_speaker));
        }

        if (!TextUtils.isEmpty(info.characters)) {
            if (role.length() != 0) {
                // A comma is added only when a role label comes before the characters.
                role.append(",");
            }
            role.append(context.getResources().getString(R.string.detail_album_info_charactor_prefix, info.characters));
        }

        String roles = role.toString();
        if (!TextUtils.isEmpty(roles)) {
            tv.setText(roles);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public interface OnActorClickListener {
        void onActorClick(int position);
    }

    public class ActorViewHolder extends BlocksView.ViewHolder {
        public GalaImageView avatar;
        public TextView name, role;
        public View itemView;
        public boolean isLast = false;
        public boolean isSecondLast = false;

        public ActorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (GalaImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            role = (TextView) itemView.findViewById(R.id.role);
        }
    }
}
