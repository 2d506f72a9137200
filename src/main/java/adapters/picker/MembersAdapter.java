/*
 * Shows group members in a RecyclerView, one user card per entry in a private copy of the member
 * list, while a map of GroupMemberResponse keyed by user id decides the admin label, the admin
 * action layout and the context-menu options of each row. Callers replace the data with
 * setMembers, append with addMembers and change single rows with removeMember and
 * updateGroupAdmin, and each of these sends the matching change notification. onBindViewHolder
 * reads both the list and the map and stores the row's map entry in its MemberViewHolder, so the
 * context menu can later offer remove, revoke admin or make admin. A click on a row or its photo
 * posts a UserSelectedEvent for that member through the shared component.
 */
package adapters.picker;

import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.events.SharedComponentHolder;
import app.events.UserSelectedEvent;
import app.extensions.StringUtilsKt;
import app.res.R;
import app.theme.ThemeColors;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> {

    @NotNull
    public static final Companion companion = new Companion();
    /**
     * Own copy of the members; there are no header rows, so a list index is also the adapter
     * position passed to the notify calls.
     */
    private final List<SpotUser> members;
    private final ThemeColors appTheme;
    private final DisplayUtils displayUtil;
    private final boolean contextMenuEnabled;
    /**
     * Held by reference, not copied, both here and in setMembers. When it is null, addMembers
     * drops the new entries, removeMember skips it and no row shows admin UI.
     */
    @Nullable
    private HashMap<String, GroupMemberResponse> groupMemberPermissions;

    public MembersAdapter(@NotNull List<SpotUser> memberList, @Nullable HashMap<String, GroupMemberResponse> groupMemberResponse, boolean contextMenuEnabled, @NotNull ThemeColors appTheme, @NotNull DisplayUtils displayUtil) {
        this.appTheme = appTheme;
        this.displayUtil = displayUtil;
        // The caller's list is copied, so later changes to memberList do not alter the rows
        // without a notification.
        this.members = new ArrayList();
        this.members.clear();
        this.members.addAll(memberList);
        this.groupMemberPermissions = groupMemberResponse;
        this.contextMenuEnabled = contextMenuEnabled;
    }

    /**
     * Does nothing for a null user. The color filter is cleared because the no-image branch of
     * onBindViewHolder tints the photo with the primary color, and a recycled holder would
     * otherwise keep that tint over the loaded picture.
     */
    private final void loadMemberImage(SpotUser spotUser, ImageView imageView, SCTextView scTextView) {
        if (spotUser != null) {
            imageView.clearColorFilter();
            GlideUtils.loadImage(spotUser.getProfileImage(), imageView);
            scTextView.setVisibility(View.GONE);
        }
    }

    private final void onMemberClicked(MemberViewHolder memberViewHolder) {
        // The position is NO_POSITION while the row is being removed or a data change is still
        // pending, and members.get(-1) would throw, so the click is ignored then.
        int position = memberViewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SharedComponentHolder.getComponent().post(new UserSelectedEvent(this.members.get(position)));
    }

    private final void coloriseName(MemberViewHolder memberViewHolder) {
        ColoriseUtil.coloriseText(memberViewHolder.getNameText(), this.appTheme.getTextDarkColor());
    }

    /**
     * Add more data to previous one
     *
     * @param memberList     List of more new members
     * @param memberResponse map of group member response with [userId] as a key
     */
    public final void addMembers(@NotNull List<SpotUser> memberList, @NotNull HashMap<String, GroupMemberResponse> memberResponse) {
        // The size is read before addAll, so it is the index of the first new row; with 5 existing
        // and 3 new members the range inserted is start 5, count 3.
        int memberCount = ObjectHelper.getSize(this.members);
        this.members.addAll(memberList);
        for (Map.Entry<String, GroupMemberResponse> entry : memberResponse.entrySet()) {
            String key = entry.getKey();
            GroupMemberResponse v = entry.getValue();
            // Entries are only merged into an existing map; with a null map they are lost and the
            // new rows show no admin controls.
            if (this.groupMemberPermissions != null) {
                groupMemberPermissions.put(key, v);
            }
        }
        notifyItemRangeInserted(memberCount, ObjectHelper.getSize(memberList));
    }

    @Nullable
    public final SpotUser getMember(int position) {
        if (ObjectHelper.isEmpty(this.members)) {
            return null;
        }
        // A position at or beyond the list size gives null instead of throwing.
        return this.members.size() > position ? this.members.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.isNotEmpty(this.members) ? this.members.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull MemberViewHolder memberViewHolder, int position) {
        SpotUser spotUser = this.members.get(position);
        if (position < getItemCount() && spotUser != null) {
            memberViewHolder.getNameText().setText(spotUser.getName());
            // The email shows only when it is non-empty and canManageMembers is true; that flag is
            // read from the memory cache on every bind, so a change to it takes effect as rows are
            // rebound.
            if (ObjectHelper.isEmpty(spotUser.getEmail()) || !canManageMembers()) {
                memberViewHolder.getEmailText().setVisibility(View.GONE);
                memberViewHolder.getEmailText().setVisibility(View.GONE);
            } else {
                memberViewHolder.getEmailText().setVisibility(View.VISIBLE);
                memberViewHolder.getEmailText().setText(spotUser.getEmail());
            }
            // With a name and no email, the name is centered vertically in its row.
            if (!ObjectHelper.isEmpty(spotUser.getName()) && ObjectHelper.isEmpty(spotUser.getEmail())) {
                memberViewHolder.getNameText().setGravity(Gravity.CENTER_VERTICAL);
            }
            // With an image, Glide loads it and the initial is hidden; without one, the initial of
            // the name is shown in the light text color over the photo view tinted with the
            // primary color, and an empty name gives an empty initial.
            if (!ObjectHelper.isEmpty(spotUser.getProfileImage())) {
                loadMemberImage(spotUser, memberViewHolder.getPhotoView(), memberViewHolder.getIndividualNameText());
            } else {
                memberViewHolder.getIndividualNameText().setVisibility(View.VISIBLE);
                if (ObjectHelper.isNotEmpty(spotUser.getName())) {
                    memberViewHolder.getIndividualNameText().setText(StringUtilsKt.getInitial(spotUser.getName()));
                } else {
                    memberViewHolder.getIndividualNameText().setText("");
                }
                memberViewHolder.getPhotoView().setVisibility(View.VISIBLE);
                ColoriseUtil.coloriseText(memberViewHolder.getIndividualNameText(), this.appTheme.getTextLightColor());
                memberViewHolder.getPhotoView().setColorFilter(this.appTheme.getPrimaryColor());
            }
            this.displayUtil.addRoundedCorner(memberViewHolder.getPhotoView(), R.dimen.round_corners_very_high);
            // Admin state is cleared first, so a member with no entry in the map shows no admin
            // label, admin layout or admin actions.
            memberViewHolder.setGroupMember(null);
            memberViewHolder.getAdminText().setVisibility(View.GONE);
            memberViewHolder.getAdminActionLayout().setVisibility(View.GONE);
            // The lookup is skipped for a null or empty map, which leaves the admin UI hidden by
            // the reset above. Any member with an entry gets the admin action layout, while the
            // admin label shows only when isGroupAdmin is true.
            if ((this.groupMemberPermissions != null) && this.groupMemberPermissions.size() > 0) {
                GroupMemberResponse groupMemberResponse = this.groupMemberPermissions.get(spotUser.getId());
                if (groupMemberResponse != null) {
                    if (groupMemberResponse.isGroupAdmin()) {
                        memberViewHolder.getAdminText().setVisibility(View.VISIBLE);
                    } else {
                        memberViewHolder.getAdminText().setVisibility(View.GONE);
                    }
                    memberViewHolder.setGroupMember(groupMemberResponse);
                    memberViewHolder.getAdminActionLayout().setVisibility(View.VISIBLE);
                }
                ColoriseUtil.coloriseText(memberViewHolder.getAdminText(), this.appTheme.getPrimaryColor());
            }
            // The indicator is hidden unless both web and status are non-empty. Then web "ONLINE"
            // gives the online icon; for example status "ONLINE" with web "AWAY" gives the offline
            // icon, and any other pair hides the indicator.
            if (ObjectHelper.isEmpty(spotUser.getWeb()) || ObjectHelper.isEmpty(spotUser.getStatus())) {
                memberViewHolder.getOnlineStatusView().setVisibility(View.GONE);
            } else {
                memberViewHolder.getOnlineStatusView().setVisibility(View.VISIBLE);
                if (ObjectHelper.isExactlySame(spotUser.getWeb(), "ONLINE") || (ObjectHelper.isExactlySame(spotUser.getStatus(), "ONLINE") && ObjectHelper.isExactlySame(spotUser.getWeb(), "ONLINE"))) {
                    memberViewHolder.getOnlineStatusView().setImageResource(R.drawable.ic_online);
                } else if (ObjectHelper.isExactlySame(spotUser.getStatus(), "ONLINE")) {
                    memberViewHolder.getOnlineStatusView().setImageResource(R.drawable.ic_offline);
                } else {
                    memberViewHolder.getOnlineStatusView().setVisibility(View.GONE);
                }
            }
            // The name is colored on every bind with the dark text color of the theme.
            coloriseName(memberViewHolder);
        }
    }

    @Override
    @NotNull
    public MemberViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, as RecyclerView attaches it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_card_view, viewGroup, false);
        return new MemberViewHolder(v);
    }

    /**
     * Remove member from list if he is part of list
     *
     * @param userId Id of member to be removed
     */
    public final void removeMember(@NotNull String userId) {
        // Linear search with isExactlySame; index counts the members passed and becomes -1 when
        // the iterator runs out, so only the first match is removed.
        int index = 0;
        Iterator<SpotUser> it = this.members.iterator();
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (ObjectHelper.isExactlySame(it.next().getId(), userId)) {
                break;
            } else {
                index++;
            }
        }
        if (index > -1) {
            this.members.remove(index);
            if (this.groupMemberPermissions != null) {
                // The permission entry is dropped as well, so the map keeps no entry for a user
                // who is no longer in the list.
                GroupMemberResponse groupMemberResponse = this.groupMemberPermissions.remove(userId);
            }
            // A single removal notice lets the rows after it move up by one without rebinding
            // every row.
            notifyItemRemoved(index);
        }
    }

    /**
     * Replace members with provided new list
     *
     * @param memberList     List of more new members
     * @param memberResponse map of group member response with [userId] as a key
     */
    public final void setMembers(@NotNull List<SpotUser> memberList, @NotNull HashMap<String, GroupMemberResponse> memberResponse) {
        // Both the list and the map are replaced, and every row is rebound, because old positions
        // no longer match the new data.
        this.members.clear();
        this.members.addAll(memberList);
        this.groupMemberPermissions = memberResponse;
        notifyDataSetChanged();
    }

    /**
     * Whether email addresses of members should be shown
     */
    public final boolean canManageMembers() {
        // Reads the isEmailDisplayed flag from the memory cache on each call; nothing is kept in
        // the adapter.
        return CyroToUtilsMemoryCache.companion.getInstance().isEmailDisplayed();
    }

    /**
     * Update admin ui for particular user id
     *
     * @param userId  id of the member whose role need to be changed
     * @param isAdmin if true then whether user is admin else user is normal member
     */
    public final void updateGroupAdmin(@NotNull String userId, boolean isAdmin) {
        // Same index search as removeMember, but matched with isSame. The map entry is changed in
        // place, and notifyItemChanged rebinds the row so its admin label follows the new value;
        // when the user is not in the list, only a debug line is logged.
        int index = 0;
        Iterator<SpotUser> it = this.members.iterator();
        while (true) {
            if (it.hasNext()) {
                if (ObjectHelper.isSame(userId, it.next().getId())) {
                    if (this.groupMemberPermissions.containsKey(userId)) {
                        if (this.groupMemberPermissions.get(userId) != null) {
                            GroupMemberResponse groupMemberResponse = this.groupMemberPermissions.get(userId);
                            groupMemberResponse.setGroupAdmin(isAdmin);
                        }
                    }
                    break;
                } else {
                    index++;
                }
            } else {
                index = -1;
                break;
            }
        }
        if (index > -1) {
            notifyItemChanged(index);
            SCLogsManager.getInstance().debugCaller("updateGroupAdminText(String userId) is being called ");
            return;
        }
        SCLogsManager.getInstance().debugCaller("index is -1");
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Looks up its child views once. The same instance handles clicks on the whole row and on the
     * photo, and builds the context menu of the card view.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        @NotNull
        private SCTextView nameText;
        @NotNull
        private SCTextView emailText;
        @NotNull
        private SCTextView individualNameText;
        @NotNull
        private ShapeableImageView photoView;
        @Nullable
        private GroupMemberResponse groupMember;
        @NotNull
        private RelativeLayout adminActionLayout;
        @NotNull
        private SCTextView adminText;
        @NotNull
        private ImageView onlineStatusView;
        @NotNull
        private CardView cardView;

        public MemberViewHolder(@NotNull View view) {
            super(view);
            View findViewById = view.findViewById(R.id.user_name);
            this.nameText = (SCTextView) findViewById;
            View findViewById2 = view.findViewById(R.id.user_email_or_mobile);
            this.emailText = (SCTextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.individual_name);
            this.individualNameText = (SCTextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.user_photo);
            this.photoView = (ShapeableImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.admin_action_layout);
            this.adminActionLayout = (RelativeLayout) findViewById5;
            View findViewById6 = view.findViewById(R.id.admin_text);
            this.adminText = (SCTextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.online_status);
            this.onlineStatusView = (ImageView) findViewById7;
            View findViewById8 = view.findViewById(R.id.cv);
            this.cardView = (CardView) findViewById8;
            // Only the card view registers for the context menu, so a long press there builds it
            // from this holder's current groupMember.
            this.cardView.setOnCreateContextMenuListener(this);
            this.photoView.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @NotNull
        public final RelativeLayout getAdminActionLayout() {
            return this.adminActionLayout;
        }

        @NotNull
        public final SCTextView getAdminText() {
            return this.adminText;
        }

        @NotNull
        public final ShapeableImageView getPhotoView() {
            return this.photoView;
        }

        @NotNull
        public final SCTextView getEmailText() {
            return this.emailText;
        }

        @NotNull
        public final SCTextView getIndividualNameText() {
            return this.individualNameText;
        }

        @NotNull
        public final SCTextView getNameText() {
            return this.nameText;
        }

        @NotNull
        public final ImageView getOnlineStatusView() {
            return this.onlineStatusView;
        }

        /**
         * Set by onBindViewHolder on each bind, and null when the member has no map entry; the
         * context menu reads it.
         */
        public final void setGroupMember(@Nullable GroupMemberResponse groupMemberResponse) {
            this.groupMember = groupMemberResponse;
        }

        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public void onClick(@NotNull View view) {
            // Row and photo clicks both go to the adapter, which posts the event for the holder's
            // current position.
            onMemberClicked(this);
        }

        /**
         * Called when the context menu for this view is being built. It is not
         * safe to hold onto the menu after this method returns.
         *
         * @param menu     The context menu that is being built
         * @param v        The view for which the context menu is being built
         * @param menuInfo Extra information about the item for which the
         *                 context menu should be shown
         */
        @Override
        public void onCreateContextMenu(@Nullable ContextMenu menu, @Nullable View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
            //Show delete menu item for other users
            if (!MembersAdapter.this.contextMenuEnabled) {

                // With the context menu turned off in the constructor, no items are added.
                return;
            }
            // A member without a permission entry gets an empty menu.
            if (groupMember == null) {
                return;
            }
            // Remove is offered for every member but the signed-in user. Each item uses the
            // adapter position as its group id, so the chosen item can be tied to its row, and the
            // item ids 0, 1 and 2 tell remove, revoke admin and make admin apart.
            if (!ObjectHelper.isSame(groupMember.get_user().getId(), UserRepository.Companion.getInstance().getUserId()) && menu != null) {
                menu.add(this.getAdapterPosition(), 0, 0, R.string.remove_member);
            }
            if (groupMember.isGroupAdmin()) {
                // Revoke admin needs an admin whose revoke is not disabled and who is not the
                // signed-in user, while make admin is added for any non-admin member.
                if (!groupMember.isRevokeAdminDisabled() && !ObjectHelper.isSame(groupMember.get_user().getId(), UserRepository.Companion.getInstance().getUserId()) && menu != null) {
                    menu.add(this.getAdapterPosition(), 1, 1, R.string.revoke_admin);
                }
            } else if (menu != null) {
                menu.add(this.getAdapterPosition(), 2, 1, R.string.make_admin);
            }
        }
    }


}
