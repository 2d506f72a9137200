/*
 * Backs a RecyclerView of spot members with one UserListItemView per row. The rows live in an
 * internal list that addMembers, setMembers, removeMember and clearMembers change, each sending
 * the matching RecyclerView notification. Each bind wires the row's three-dot icon to a popup
 * menu. The menu's call, email and remove items are shown according to flags read from the memory
 * cache at construction and the showMessage flag. Menu picks go to the optional
 * MemberActionListener, and nothing happens when no listener was given.
 */
package members;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.UserListItemView;

import app.res.MenuIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
   @Nullable
   private final MemberActionListener listener;
   @NotNull
   private final Context context;
   @NotNull
   private final List<SpotUser> members;
   @Nullable
   private final String spotId;
   @NotNull
   private final String ownerId;
   private final boolean canCallMembers;
   private final boolean canEmailMembers;
   private boolean showDetails;
   private boolean showMessage;
   private boolean showRemove;

   /**
    * Call and email permissions and the owner id are read once here, so later cache changes do not
    * reach this adapter; with no spot or no owner, the id falls back to an empty string.
    */
   public MemberListAdapter(@Nullable MemberActionListener listener, @Nullable String spotId, @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull Context context) {
      super();
      this.listener = listener;
      this.context = context;
      this.members = new ArrayList<>();
      this.canCallMembers = cyroToUtilsMemoryCache.isMobileNumberDisplayed();
      this.canEmailMembers = cyroToUtilsMemoryCache.isEmailDisplayed();
      Spot spot = cyroToUtilsMemoryCache.getSpot();
      String owner;
      if (spot == null || (owner = spot.getOwner()) == null) {
         owner = "";
      }

      this.ownerId = owner;
      this.spotId = spotId;
   }

   private static final void showMemberMenu(MemberListAdapter adapter, SpotUser member, View anchorView) {
      PopupMenu mPopupMenu = new PopupMenu(adapter.context, anchorView);
      mPopupMenu.inflate(MenuIds.menu_member_options);
      Menu popupMenu = mPopupMenu.getMenu();
      MenuCompat.setGroupDividerEnabled(popupMenu, true);
      // All three optional items are hidden first and then re-shown one by one, so each ends
      // visible only when its own condition holds, whatever the menu resource declares.
      popupMenu.findItem(ViewIds.menu_call).setVisible(false);
      popupMenu.findItem(ViewIds.menu_email).setVisible(false);
      popupMenu.findItem(ViewIds.menu_remove).setVisible(false);
      // The call item needs both a non-empty mobile number on the member and the cache permission;
      // the email item below follows the same pairing.
      if (!ObjectHelper.isEmpty(member.getMobileNumber()) && adapter.canCallMembers) {
         popupMenu.findItem(ViewIds.menu_call).setVisible(true);
      }

      if (!ObjectHelper.isEmpty(member.getEmail()) && adapter.canEmailMembers) {
         popupMenu.findItem(ViewIds.menu_email).setVisible(true);
      }

      // The spot owner is never offered for removal
      if (adapter.showMessage && !ObjectHelper.isSame(member.getId(), adapter.ownerId)) {
         popupMenu.findItem(ViewIds.menu_remove).setVisible(true);
      }

      // The lambda captures this member, so the choice is reported for the row that opened the
      // menu.
      mPopupMenu.setOnMenuItemClickListener(item -> handleMenuItemClick(adapter, member, item));
      mPopupMenu.show();
   }

   /**
    * Returns true for the call, email and remove items even when no listener is set, which marks
    * the click as handled; any other item returns false.
    */
   private static final boolean handleMenuItemClick(MemberListAdapter adapter, SpotUser member, MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == ViewIds.menu_call) {
         MemberActionListener actionListener = adapter.listener;
         if (actionListener != null) {
            actionListener.onCallMember(member);
         }

         return true;
      }
      if (itemId == ViewIds.menu_email) {
         MemberActionListener actionListener = adapter.listener;
         if (actionListener != null) {
            actionListener.onEmailMember(member);
         }

         return true;
      }
      if (itemId == ViewIds.menu_remove) {
         MemberActionListener actionListener = adapter.listener;
         if (actionListener != null) {
            actionListener.onRemoveMember(member);
         }

         return true;
      }

      return false;
   }

   public final void addMembers(@NotNull List<SpotUser> memberList) {
      if (ObjectHelper.isNotEmpty(memberList)) {
         // The old size is the first new position: with 5 rows and 3 added, positions 5 to 7 are
         // reported as inserted. An empty list sends no notification.
         int previousSize = ObjectHelper.getSize(this.members);
         this.members.addAll(memberList);
         this.notifyItemRangeInserted(previousSize, ObjectHelper.getSize(memberList));
      }
   }

   public final void clearMembers() {
      // The size is read before clearing; read afterwards, it would report a removed range of
      // zero.
      int size = ObjectHelper.getSize(this.members);
      this.members.clear();
      this.notifyItemRangeRemoved(0, size);
   }

   @Nullable
   public final SpotUser getMember(int position) {
      // Positions at or past the end yield null instead of throwing.
      return this.members.size() > position ? this.members.get(position) : null;
   }

   @Override
   public void onBindViewHolder(@NotNull MemberListAdapter.MemberViewHolder holder, int position) {
      SpotUser member = this.members.get(position);
      // Null entries are not bound. The click listener is replaced on every bind of a non-null
      // member, so a recycled row's menu targets the member it now shows.
      if (member != null) {
         holder.getCardView().bind(member, this.spotId);
         holder.getCardView().updateThreeDotVisibility(this.showDetails, this.showMessage, this.showRemove);
         MemberListAdapter adapter = this;
         holder.getCardView().getIvThreeDot().setOnClickListener(view -> showMemberMenu(adapter, member, view));
      }

   }

   @Override
   @NotNull
   public MemberListAdapter.MemberViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      UserListItemView cardView = this.createCardView();
      return new MemberListAdapter.MemberViewHolder(cardView);
   }

   public final void removeMember(@Nullable SpotUser user) {
      // indexOf matches by equals, and remove(Object) drops that same first match, so the notified
      // index agrees with the removed entry; a member not in the list is only logged.
      int index = this.members.indexOf(user);
      if (index > -1) {
         this.members.remove(user);
         this.notifyItemRemoved(index);
         SCLogsManager.getInstance().debugCaller("removeMemberFromList(SpotUser user) is being called ");
      } else {
         SCLogsManager.getInstance().debugCaller("index is -1");
      }

   }

   public final void setShowMessage(boolean showMessage) {
      this.showMessage = showMessage;
      // A full refresh makes every bound row re-read the flag, which is passed to each row's
      // three-dot setup and gates the remove menu item.
      this.notifyDataSetChanged();
   }

   public final void setMembers(@Nullable List<SpotUser> memberList) {
      // A null list is ignored and the current rows stay; otherwise the contents are replaced and
      // the whole list is redrawn.
      if (memberList != null) {
         this.members.clear();
         this.members.addAll(memberList);
         this.notifyDataSetChanged();
      }

   }

   @Override
   public int getItemCount() {
      return ObjectHelper.getSize(this.members);
   }

   @NotNull
   public final UserListItemView createCardView() {
      return new UserListItemView(this.context, null);
   }

   public interface MemberActionListener {
      void onRemoveMember(@NotNull SpotUser user);

      void onCallMember(@NotNull SpotUser user);

      void onEmailMember(@NotNull SpotUser user);
   }

   public static final class MemberViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      private UserListItemView cardView;

      public MemberViewHolder(@NotNull UserListItemView userCardView) {
         super(userCardView);
         this.cardView = userCardView;
      }

      @NotNull
      public final UserListItemView getCardView() {
         return this.cardView;
      }
   }
}
