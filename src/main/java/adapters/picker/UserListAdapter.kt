/*
 * Shows SpotUser rows, each with an avatar or name initial, the name, one contact line, a
 * selection checkbox and an invite failure status. The adapter owns the users list and changes it
 * in place through refreshUser, removeUser, addUsers, replaceUsers and clearSelection, each
 * followed by a matching notify call; assigning users swaps the whole list. Avatar and initial
 * taps and checkbox changes go to selectionListener, and isSelectionEnabled gates both taps and
 * checkbox display. Checkbox refreshes travel as a "CHECK_CHANGED" payload, so only the checkbox
 * is updated and the listener is not fired.
 */
package adapters.picker

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.extensions.capitalize
import app.res.DimenRes
import app.res.LayoutIds
import app.res.ViewIds
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Adapter class for userlist
 */
class UserListAdapter(
    val groupKey: String? = null,
    private val context: Context,
    val appTheme: ThemeColors,
    val genericTheme: GenericSpotTheme,
    val memoryCache: CyroToUtilsMemoryCache,
    val displayUtil: DisplayUtils
) : RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {
    // user selection listener
    var selectionListener: UserSelectionListener? = null
    /**
     * The setter swaps in the given list and rebinds every row. The other mutators instead edit
     * whichever list is currently held.
     */
    var users: ArrayList<SpotUser> = ArrayList()
        set(value) {
            field = value
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }
    /**
     * This flag is read at bind time for checkbox visibility and at tap time in dispatchUserClick.
     * Changing it does not rebind rows that are already shown.
     */
    var isSelectionEnabled = true

    /**
     * callback interface for user selection
     */
    interface UserSelectionListener {

        fun onUserClick(user: SpotUser?)

        fun onUserChecked(checked: Boolean, user: SpotUser)
    }

    /**
     * viewholder for userlist
     */
    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // user avatar
        private val avatarImage: ShapeableImageView = view.findViewById(ViewIds.iv_user_image)
        /**
         * Shown instead of a loaded image when the user has no profile image.
         */
        private val initialText: SCTextView = view.findViewById(ViewIds.tv_user_initial)

        // user name
        private val nameText: SCTextView = view.findViewById(ViewIds.tv_user_name)
        private val emailText: SCTextView = view.findViewById(ViewIds.tv_email)

        // user selection
        private val selectionCheckBox: CheckBox = view.findViewById(ViewIds.cb_selection)
        private val inviteStatusText: SCTextView = view.findViewById(ViewIds.invite_status)
        private val inviteStatusImage: ImageView = view.findViewById(ViewIds.invite_status_image_view)

        /**
         * The contact line starts hidden, and bind shows it again only when there is an email or
         * mobile number to display.
         */
        init {
            emailText.visibility = View.GONE
            genericTheme.applyBaseColors(itemView)
        }

        @ExcludeGenerated
        fun createConstraintSet(): ConstraintSet {
            val constraintSet = ConstraintSet()
            constraintSet.clone(itemView as ConstraintLayout)
            return constraintSet
        }

        @ExcludeGenerated
        fun applyConstraintSet(constraintSet: ConstraintSet) {
            constraintSet.applyTo(itemView as ConstraintLayout)
        }

        /**
         * bind view holder
         * @param user data model
         */
        fun bind(user: SpotUser) {
            nameText.text = user.name
            // The old listener is detached before isChecked is set. Otherwise a recycled row's
            // listener would report this user's stored state as a fresh check.
            selectionCheckBox.setOnCheckedChangeListener(null)
            selectionCheckBox.isChecked = user.isSelected
            if (!ObjectHelper.isEmpty(user.profileImage)) {
                // loadUserImage clears the color filter that the initial branch sets, so a
                // recycled avatar does not keep a previous user's tint.
                loadUserImage(avatarImage, user.profileImage)
                initialText.visibility = View.GONE
            } else {
                initialText.visibility = View.VISIBLE
                avatarImage.visibility = View.VISIBLE
                // A null or empty name falls back to a single space, so index 0 exists and the
                // initial shows blank.
                val initial = user.name?.capitalize()?.takeIf { it.isNotEmpty() }?:" "
                initialText.text = initial[0].toString()
                avatarImage.setColorFilter(
                    appTheme.secondaryColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // Rounded corners are applied on every bind, whichever avatar branch ran.
            displayUtil.addRoundedCorner(avatarImage, DimenRes.user_image_corner_radius)
            // The email wins when both contacts exist and both display flags are on, and emailText
            // also carries the mobile number. For example, an empty email with a mobile number and
            // isMobileNumberDisplayed true shows the number.
            if (!ObjectHelper.isEmpty(user.email) && memoryCache.isEmailDisplayed()) {
                emailText.text = user.email
                emailText.visibility = View.VISIBLE
            } else if (!ObjectHelper.isEmpty(user.mobileNumber) && memoryCache.isMobileNumberDisplayed()) {
                    emailText.text = user.mobileNumber
                    emailText.visibility = View.VISIBLE
            } else {
                emailText.text = ""
                emailText.visibility = View.GONE
            }

            // image click listener
            avatarImage.setOnClickListener {
                dispatchUserClick(user)
            }

            // handle initial text click
            initialText.setOnClickListener {
                dispatchUserClick(user)
            }

            // user checkbox visibility
            val show =  if (groupKey == addUsersAction) {
                // In the ADD_USERS flow, current members never get a checkbox. For example,
                // isSelectionEnabled true with isCurrentMember true gives show false.
                isSelectionEnabled && !user.isCurrentMember
            } else {
                isSelectionEnabled
            }
            if (show) {
                selectionCheckBox.visibility = View.VISIBLE
                // The listener is attached only after isChecked was set earlier in bind, so
                // setting the stored state does not fire it.
                attachCheckListener()
            } else {
                // INVISIBLE keeps the checkbox's space for current members in the ADD_USERS flow.
                // Every other hidden case uses GONE.
                val visibility = if (groupKey ==  addUsersAction && user.isCurrentMember) {
                    View.INVISIBLE
                } else {
                    View.GONE
                }
                selectionCheckBox.visibility = visibility
                selectionCheckBox.setOnCheckedChangeListener(null)
            }
            // A fresh set is cloned and applied on every bind, so each branch overwrites the
            // tv_email constraint left by a recycled row.
            val set = createConstraintSet()
            if (null != user.failedReason && !ObjectHelper.isEmpty(user.failedReason?.message)) {
                // Failed invites clear tv_email's side-4 constraint, which the other branch
                // connects to the avatar's side 4, then gray out the text and show the failure
                // message.
                set.clear(ViewIds.tv_email, 4)
                ColoriseUtil.coloriseText(nameText, appTheme.textLightGrayColor)
                ColoriseUtil.coloriseText(emailText, appTheme.textLightGrayColor)

                inviteStatusImage.visibility = View.VISIBLE
                inviteStatusText.visibility = View.VISIBLE
                inviteStatusText.text = user.failedReason?.message

                applyConstraintSet(set)
            } else {
                set.connect(ViewIds.tv_email, 4, ViewIds.iv_user_image, 4)
                ColoriseUtil.coloriseText(nameText, appTheme.textDarkColor)
                ColoriseUtil.coloriseText(emailText, appTheme.textDarkGrayColor)
                inviteStatusImage.visibility = View.GONE
                inviteStatusText.visibility = View.GONE
                inviteStatusText.text = ""

                applyConstraintSet(set)
            }
        }

        /**
         * attach checkchange listener
         */
        private fun attachCheckListener() {
            // The user is looked up by adapterPosition when the change happens, not captured at
            // bind time. The NO_POSITION guard skips rows that no longer have an adapter position.
            selectionCheckBox.setOnCheckedChangeListener { _, checked ->
                if (adapterPosition != RecyclerView.NO_POSITION)
                    selectionListener?.onUserChecked(checked, users[adapterPosition])
            }
        }

        /**
         * update checkbox checked state silently without
         * triggering listener
         * @param checked
         */
        @ExcludeGenerated
        fun setCheckedSilently(checked: Boolean) {
            // Detaches, sets and reattaches the listener, so the checkbox changes without calling
            // onUserChecked.
            selectionCheckBox.setOnCheckedChangeListener(null)
            selectionCheckBox.isChecked = checked
            attachCheckListener()
        }
    }

    /**
     * dispatch user click when enabled
     * @param user
     */
    fun dispatchUserClick(user: SpotUser?) {
        // Taps are dropped while selection is disabled, and the user may be passed as null.
        if (isSelectionEnabled) {
            selectionListener?.onUserClick(user)
        }
    }

    /**
     * load user image
     * @param circularImageView
     * @param imageUrl
     */
    fun loadUserImage(circularImageView: ShapeableImageView, imageUrl: String?) {
        // Removes the initial-branch tint before Glide loads the image into the view.
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(
            imageUrl,
            circularImageView
        )
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): UserViewHolder {
        val inflater =  LayoutInflater.from(context)
        val userView =
            inflater.inflate(LayoutIds.user_list_item, viewGroup, false)
        return UserViewHolder(userView)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super runs the two-argument onBindViewHolder for a full bind. Payloads
        // other than "CHECK_CHANGED" are ignored.
        if (ObjectHelper.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        for (payload in payloads) {
            if ("CHECK_CHANGED" == payload) {
                holder.setCheckedSilently(users[position].isSelected)
            }
        }
    }

    /**
     * refresh user based on selection state
     * @param spotUser
     */
    fun refreshUser(spotUser: SpotUser) {
        // indexOf matches by SpotUser equality. When no user matches, it returns -1 and nothing is
        // notified.
        val position: Int = users.indexOf(spotUser)
        if (position > -1) {
            notifyItemChanged(position, "CHECK_CHANGED")
        }
    }

    /**
     * remove user from userlist
     * @param user
     */
    fun removeUser(user: SpotUser) {
        Logger.debugCaller("removing: ${user.name}")
        val position: Int = users.indexOf(user)
        Logger.debugCaller("position in list: $position")
        if (position > -1) {
            // Removal and notification use the same index, so the removal animation targets the
            // right row.
            users.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * add users to exiting list
     * @param userList user list to add
     */
    fun addUsers(userList: ArrayList<SpotUser>) {
        // New rows start at the old size. For example, with 5 users and 3 added, the range starts
        // at 5 with count 3.
        val position = ObjectHelper.getSize(this.users)
        this.users.addAll(userList)
        notifyItemRangeInserted(position, ObjectHelper.getSize(userList))
    }

    /**
     * get userat position
     * @param position
     */
    fun getUserAt(position: Int): SpotUser? {
        // Positions at or past the end return null. For example, with 4 users, getUserAt(4) is
        // null.
        return if (ObjectHelper.isEmpty(this.users) || this.users.size <= position) {
            null
        } else {
            this.users[position]
        }
    }

    /**
      clear selection
     */
    fun clearSelection() {
        // Resets the flag on every held user and then rebinds all rows, so each checkbox rebinds
        // unchecked.
        users.forEach {
            it.isSelected = false
        }
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    /**
     * replace users in existing list
     * @param userList user list to set
     */
    fun replaceUsers(userList: ArrayList<SpotUser>) {
        // Unlike the users setter, this keeps the same list instance and copies the new entries
        // into it.
        this.users.clear()
        this.users.addAll(userList)
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    /**
     * has users
     */
    fun hasUsers(): Boolean {
        return !ObjectHelper.isEmpty(this.users)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // A full bind, reached directly or through the payload overload when no payloads are
        // given.
        holder.bind(user = users[position])
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(users)
    }

    companion object {
        /**
         * The groupKey value that switches bind into the add-users checkbox rules for current
         * members.
         */
        val addUsersAction: String = "ADD_USERS"
    }
}
