/*
 * Backs a filterable list of users, one row per entry of filteredUsers. getView reuses row views
 * through a tag-stored ViewHolder and fills each row in one of two ways. It either starts a
 * picture load through GlideUtils, with a ProfileImageListener for the outcome, or shows the
 * name's initial on a themed tint. UserFilter matches the query against allUsers, a fixed copy
 * made in the constructor. It then refills filteredUsers in place, refreshes the list and posts an
 * empty or resize event.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import app.events.EmptyEvent
import app.events.ListPopupWindowResizeEvent
import app.events.SharedComponentHolder
import app.extensions.getInitial
import app.image.GlideApp
import app.res.DimenRes
import app.res.LayoutIds
import app.res.ViewIds
import app.theme.ThemeColors
import java.util.Locale

class UserSearchAdapter(
        private var context: Context,
        filteredUsers: MutableList<SpotUser>?
) : BaseAdapter(),
        Filterable {

    /**
     * The list currently shown; getCount, getItem and getView all index into it.
     */
    private var filteredUsers: MutableList<SpotUser> = mutableListOf()
    /**
     * Master copy that the filter always searches; only the constructor fills it.
     */
    private var allUsers: MutableList<SpotUser> = mutableListOf()
    private val filter: UserFilter = UserFilter()

    /**
     * This runs after the property initializers above it, so both lists already exist. A null
     * constructor list throws here. The two lists are separate copies, so filtering never shrinks
     * allUsers.
     */
    init {
        this.filteredUsers.clear()
        this.filteredUsers.addAll(filteredUsers!!)
        this.allUsers.clear()
        this.allUsers.addAll(filteredUsers)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)


    /**
     * Each call builds a new listener bound to this user and these views, so a failed load shows
     * the right initial even in a reused row.
     */
    fun loadProfileImage(
            user: SpotUser,
            profileImage: ShapeableImageView?,
            initialsView: SCTextView?
    ) {
        GlideUtils.loadProfileImage(
                user.profileImage,
                ProfileImageListener(initialsView, user, profileImage, this),
                profileImage
        )
    }

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            // Views are inflated once per recycled slot and then found again through the tag.
            convertView = inflater.inflate(LayoutIds.user_search_item, null)
            viewHolder = ViewHolder()
            viewHolder.nameView = convertView.findViewById(ViewIds.user_name)
            viewHolder.checkIcon = convertView.findViewById(ViewIds.check_icon)
            viewHolder.userProfilePic = convertView.findViewById(ViewIds.user_photo)
            viewHolder.initialsView = convertView.findViewById(ViewIds.user_initials)
            viewHolder.container = convertView.findViewById(ViewIds.container)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // position must be below getCount(), which is the size of this same list.
        val user: SpotUser = filteredUsers[position]
        viewHolder.nameView!!.text = user.name
        ObjectHelper.isNotEmpty(user.email)
        // The check icon is hidden on every bind.
        viewHolder.checkIcon!!.visibility = View.INVISIBLE
        if (!ObjectHelper.isEmpty(user.profileImage)) {
            loadProfileImage(
                    user,
                    viewHolder.userProfilePic,
                    viewHolder.initialsView
            )
        } else {
            // No picture: the load this row may still run for the user it showed before is
            // cancelled and its picture dropped, then the name's initial shows on a tinted
            // placeholder
            GlideApp.withContext(viewHolder.userProfilePic.context).clear(viewHolder.userProfilePic)
            viewHolder.initialsView!!.visibility = View.VISIBLE
            if (!ObjectHelper.isEmpty(user.name)) {
                viewHolder.initialsView!!.text = getInitial(user.name)
            } else {
                // A blank name gets a single space, so the initials view is never left showing the
                // previous row's text.
                viewHolder.initialsView!!.text = " "
            }
            ColoriseUtil.coloriseText(
                    viewHolder.initialsView, ThemeColors
                    .getInstance(viewHolder.initialsView!!.context).getPrimaryDarkColor()
            )
            viewHolder.userProfilePic.visibility = View.VISIBLE
            viewHolder.userProfilePic.setColorFilter(
                    ThemeColors.getInstance(viewHolder.userProfilePic.context)
                            .getSecondaryColor()
            )
            viewHolder.userProfilePic.background = null
        }
        // Corners are rounded on both branches, because a reused view may reach here from either
        // one.
        DisplayUtils.getInstance()
                .addRoundedCorner(viewHolder.userProfilePic, DimenRes.corner_radius)
        return convertView!!
    }

    fun getContext2(): Context {
        return context
    }

    /**
     * This swaps in the caller's list without calling notifyDataSetChanged. The next
     * publishResults clears and refills that same list, and the filter still searches allUsers.
     */
    fun setFilteredUsers(filteredUsers: MutableList<SpotUser>) {
        this.filteredUsers = filteredUsers
    }

    /**
     * This returns the live list itself, so changes made by the caller alter what getCount and
     * getView see.
     */
    fun getFilteredUsers(): MutableList<SpotUser> {
        return filteredUsers
    }

    override fun getCount(): Int {
        return filteredUsers.size
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItem(position: Int): Any {
        return filteredUsers[position]
    }

    /**
     * Ids are positions, so one user's id changes whenever the filter result changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder {
        var nameView: SCTextView? = null
        lateinit var userProfilePic: ShapeableImageView
        var initialsView: SCTextView? = null
        var checkIcon: SCTextView? = null
        var container: FrameLayout? = null
    }

    private inner class UserFilter : Filter() {
        override fun performFiltering(
            constraint: CharSequence
        ): FilterResults {
            val filterResults = FilterResults()
            // An empty query becomes "", which every name contains, so all users match. For
            // example, "@Ann" becomes "ann" and matches "Joanna".
            var searchString =
                if (ObjectHelper.isEmpty(constraint)) "" else constraint.toString()
                    .lowercase(Locale.getDefault())
            // Ignore @ signs in the query
            if (searchString.isNotEmpty()) {
                searchString = searchString.replace("@", "")
            }
            val searchUser: ArrayList<SpotUser> = ArrayList(
                allUsers.size
            )
            for (i in allUsers.indices) {
                val gitItem =
                    allUsers[i].name.lowercase(Locale.getDefault())
                val gitSearch = searchString.lowercase(Locale.getDefault())
                // The query matches anywhere in the name, not only at its start.
                if (gitItem.contains(gitSearch)) {
                    searchUser.add(allUsers[i])
                }
            }
            filterResults.values = searchUser
            filterResults.count = searchUser.size
            return filterResults
        }

        override fun publishResults(
            charSequence: CharSequence?,
            filterResults: FilterResults?
        ) {
            try {
                // The list is cleared and refilled in place, so any list given to setFilteredUsers
                // is changed too.
                filteredUsers.clear()
                if (filterResults?.values != null) {
                    val searchUsers =
                        filterResults.values as ArrayList<SpotUser>
                    filteredUsers.addAll(searchUsers)
                }
                notifyDataSetChanged()
                // With 0 matches an EmptyEvent is posted; with 3 matches a
                // ListPopupWindowResizeEvent(3) is posted.
                if (filteredUsers.isEmpty()) {
                    SharedComponentHolder.getComponent().post(EmptyEvent())
                } else {
                    SharedComponentHolder.getComponent().post(
                        ListPopupWindowResizeEvent(
                            filteredUsers.size
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception is logged and not rethrown, so the list may stay cleared.
                SCLogsManager.getInstance()
                    .errorThrowable(e)
            }
        }
    }
}
