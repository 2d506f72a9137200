/*
 * Lets the user search posts by text and narrow the search by selected users, groups, a date range
 * and four content-type switches, showing results in a paged list. A search starts from a
 * submitted query, the action button or a summary chip's close icon; each path goes through
 * refreshSearch, which resets paging, folds the filter panel into summary chips and calls
 * searchPosts. searchPosts copies the filter fields into request objects that are reused for every
 * search and hands them to the view model. Posts, user suggestions and group suggestions come back
 * through onPostsLoaded, notifyUsersLoaded and onGroupsLoaded, and each of these switches to the
 * UI thread before touching views. Filter state is kept twice, once in fields and sets and once as
 * chips spread over three chip groups, and expandFilters and collapseFilters move chips between
 * those groups.
 */
package com.garrivik.milestone.search

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.dialogs.DatePickerFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.SearchPostWithTextRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import res.R
import app.binding.ScrollFormBinding2
import app.search.viewmodel.SearchViewModel
import app.loading.LoadingView
import app.feed.PostAdapter
import app.feed.UserSearchAdapter
import app.feed.GroupsAdapter
import app.image.GlideApp
import app.image.ResourceLoadListener
import watchers.SimpleTextWatcher
import app.feed5.GroupFeedRepository
import app.theme.ThemeColors
import app.prefs.AppSettings
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the date picker's callback, the post list's click listener and the loading indicator for
 * its own searches.
 */
class SearchHomeFragment : BaseFragment(),
    DatePickerFragment.DateSetListener,
    PostAdapter.OnPostClickListener,
    LoadingView {

    /**
     * Assigned in onCreateView, so every view access is only valid after that call.
     */
    private lateinit var binding: ScrollFormBinding2
    /**
     * Comes either from the "search_string" argument or from a submitted query; a non-null value
     * makes onCreateOptionsMenu put the text back into the search view and possibly search again.
     */
    private var searchQuery: String? = null
    /**
     * Read only when the arguments carry no search string; together with groupData it preselects
     * that group in onViewCreated.
     */
    private var fromGroup = false
    private var groupData: Groups? = null
    private var searchView: SearchView? = null
    /**
     * Set once a post detail screen is opened, so that when the options menu is rebuilt on return
     * the existing results are kept instead of being fetched again.
     */
    private var postOpened = false
    private var userAdapter: UserSearchAdapter? = null
    private var groupAdapter: GroupsAdapter? = null
    private var postAdapter: PostAdapter? = null
    /**
     * Zero-based page index sent in feedOptionRequest; page 0 replaces the list and any higher
     * page appends to it.
     */
    internal var pageNumber = 0
    /**
     * Zero means no start date, which also makes 0 the lower bound offered by the end-date picker.
     */
    private var startDateMillis: Long = 0
    /**
     * Each date is kept twice: the *Text field holds the dd/MM/yyyy label shown to the user, and
     * the plain field holds the datePattern string sent in the request.
     */
    private var startDateText: String? = null
    private var startDate: String? = null
    private var endDateText: String? = null
    private var endDate: String? = null
    private var imagesOnly = false
    private var linksOnly = false
    private var videosOnly = false
    private var documentsOnly = false
    /**
     * Chooses between the inline progress bar and the full-screen progress in showLoading and
     * hideLoading, and stops showSearchResults from scrolling back to the top after an appended
     * page.
     */
    internal var loadingMore = false
    /**
     * Set when a request is sent and cleared when posts arrive; the pagination listener does not
     * ask for another page while it is true.
     */
    internal var searching = false
    /**
     * True only when the last page came back full (20 posts), so scrolling to the end stops asking
     * for pages after a short one.
     */
    internal var hasMorePages = true
    private var hasGroupResults = false
    /**
     * Passed to the date picker and returned in onDateSelected to tell whether the start or the
     * end field was picked.
     */
    private val startDateRequestCode = 100
    private val endDateRequestCode = 101
    /**
     * These tags tell expandFilters where a summary chip came from: user chips go back to
     * chipGroupSecond, group chips to chipGroupFirst, and includes chips are dropped.
     */
    private val userChipTag = "chip_tag_user"
    private val groupChipTag = "chip_tag_group"
    private val includesChipTag = "chip_tag_includes"
    /**
     * Stored as the tag of labelTwo to record whether the filter panel is open; onFilterToggle and
     * onGroupsLoaded read it back.
     */
    private val filterExpandTag = "filter_expand"
    private val filterCollapseTag = "filter_collapse"
    /**
     * The most recent group filter text sent to the view model; onGroupsLoaded ignores any result
     * whose text differs.
     */
    private var lastSearchText = ""
    private val viewModel: SearchViewModel by viewModels()

    /**
     * Exposes the base fragment's coroutine context provider to other code in this module.
     */
    internal val contextProvider: ICoroutineContextProvider
        get() = coroutineContextProvider
    /**
     * The same list instance is handed to PostAdapter in onViewCreated and lives on the fragment,
     * so results survive a rebuild of the view.
     */
    private val posts: MutableList<Post> = ArrayList()
    /**
     * Sets make re-selection harmless: add returns false for an entry already present, and the
     * selection handlers then create no second chip.
     */
    private val selectedGroups = HashSet<Groups>()
    private val selectedUsers = HashSet<SpotUser>()
    /**
     * These three request objects are linked once in onViewCreated and overwritten field by field
     * on each search, rather than rebuilt.
     */
    private val searchRequest = SearchPostWithTextRequest()
    private val feedOptionRequest = FeedOptionRequest()
    private val searchFilter = SearchPostWithTextRequest.Filter()
    /**
     * Defaults to the current time and is the upper bound offered by the start-date picker.
     */
    private var endDateMillis = System.currentTimeMillis()
    /**
     * Row 0 matches the unchecked state and row 1 the checked state; ColorStateList uses the first
     * row that matches, so index 0 of a colour array means off and index 1 means on.
     */
    private val stateColors = arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(
            android.R.attr.state_checked
        )
    )
    /**
     * The wire format for date filters: local date and time followed by a numeric zone offset such
     * as +0100.
     */
    private var datePattern = "yyyy-MM-dd'T'HH:mm:ssZ"

    /**
     * Resets the end bound to now so the start picker is no longer capped. Emptying the text also
     * reaches the firstEditText watcher from onViewCreated, which calls back here only when the
     * text really changed, so the second pass stops.
     */
    private fun clearEndDate() {
        endDateMillis = System.currentTimeMillis()
        endDateText = null
        endDate = null
        binding.firstEditText.setText("")
        updateSearchButton()
    }

    /**
     * Needs the menu's search view to exist; it is called from onDestroyView.
     */
    private fun clearSearchView() {
        searchView!!.setQuery("", false)
        searchQuery = null
    }

    /**
     * Going back to 0 removes the lower limit from the end-date picker.
     */
    private fun clearStartDate() {
        startDateMillis = 0
        startDateText = null
        startDate = null
        binding.secondEditText.setText("")
        updateSearchButton()
    }

    /**
     * Applies theme colours to the labels, the action button, the two date fields with their
     * layouts and the four switches; it runs once, from onViewCreated.
     */
    private fun applyColorScheme() {
        ColoriseUtil.coloriseBackgroundView(
            binding.contentScroll,
            ContextCompat.getColor(binding.contentScroll.context, R.color.screen_background)
        )
        ColoriseUtil.coloriseText(
            binding.labelTwo,
            ThemeColors.getInstance(binding.labelTwo.context).primaryColor
        )
        ColoriseUtil.coloriseText(
            binding.labelSeven,
            ThemeColors.getInstance(binding.labelSeven.context).secondaryColor
        )
        ColoriseUtil.coloriseText(
            binding.labelThree,
            ThemeColors.getInstance(binding.labelThree.context).secondaryColor
        )
        ColoriseUtil.coloriseText(
            binding.labelFour,
            ThemeColors.getInstance(binding.labelFour.context).secondaryColor
        )
        ColoriseUtil.coloriseText(
            binding.labelNine,
            ThemeColors.getInstance(binding.labelNine.context).secondaryColor
        )
        ColoriseUtil.coloriseText(
            binding.labelOne,
            ThemeColors.getInstance(binding.labelOne.context).secondaryColor
        )
        ColoriseUtil.coloriseBackgroundView(
            binding.actionButton,
            ThemeColors.getInstance(binding.actionButton.context).primaryColor
        )
        binding.actionButton.setTextColor(
            ThemeColors.getInstance(
                binding.actionButton.context
            ).textLightColor
        )
        ColoriseUtil.coloriseText(
            binding.labelSix,
            ThemeColors.getInstance(binding.labelSix.context).secondaryColor
        )
        ColoriseUtil.coloriseText(
            binding.labelEight,
            ThemeColors.getInstance(binding.labelEight.context).tertiaryColor
        )
        ColoriseUtil.coloriseEditText(
            binding.secondEditText,
            ThemeColors.getInstance(binding.secondEditText.context).tertiaryColor
        )
        ColoriseUtil.coloriseEditText(
            binding.firstEditText,
            ThemeColors.getInstance(binding.firstEditText.context).tertiaryColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.fourthInputLayout,
            ThemeColors.getInstance(binding.fourthInputLayout.context).primaryColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.thirdInputLayout,
            ThemeColors.getInstance(binding.thirdInputLayout.context).primaryColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.secondInputLayout,
            ThemeColors.getInstance(binding.secondInputLayout.context).primaryColor
        )
        binding.secondInputLayout.setEndIconTintList(
            ColorStateList.valueOf(
                ThemeColors.getInstance(
                    binding.secondInputLayout.context
                ).primaryColor
            ))
        ColoriseUtil.setTextInputLayoutColor(
            binding.firstInputLayout,
            ThemeColors.getInstance(binding.firstInputLayout.context).primaryColor
        )
        binding.firstInputLayout.setEndIconTintList(
            ColorStateList.valueOf(
                ThemeColors.getInstance(
                    binding.firstInputLayout.context
                ).primaryColor
            ))
        // One listener serves both date fields so they share the focus tint rule in setFocusTint.
        val focusTint = View.OnFocusChangeListener { view, hasfocus ->
            setFocusTint(
                view,
                hasfocus
            )
        }
        binding.secondEditText.onFocusChangeListener = focusTint
        binding.firstEditText.onFocusChangeListener = focusTint
        // Switch
        val state0 = intArrayOf(
            ThemeColors.getInstance(
                activity
            ).lightColor,
            ThemeColors.getInstance(
                activity
            ).primaryColor
        )

        // Create a new color state list for track states
        val track0 = intArrayOf(
            ThemeColors.getInstance(
                activity
            ).lightGrayAltColor,
            ThemeColors.getInstance(
                activity
            ).primaryLightColor
        )
        // Using the same stateColors with two-colour arrays gives the light thumb with gray track
        // when a switch is off, and the primary thumb with light-primary track when it is on.
        val thumb = ColorStateList(stateColors, state0)
        val track = ColorStateList(stateColors, track0)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.secondSwitch.thumbDrawable), thumb)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.secondSwitch.trackDrawable), track)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.thirdSwitch.thumbDrawable), thumb)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.thirdSwitch.trackDrawable), track)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.fourthSwitch.thumbDrawable), thumb)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.fourthSwitch.trackDrawable), track)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.firstSwitch.thumbDrawable), thumb)
        DrawableCompat.setTintList(DrawableCompat.wrap(binding.firstSwitch.trackDrawable), track)
    }

    /**
     * A focused date field gets the light gray background tint and an unfocused one the primary
     * colour.
     */
    private fun setFocusTint(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            ColoriseUtil.coloriseViewBackground(
                view,
                ThemeColors.getInstance(view.context).lightGrayAltColor
            )
        } else {
            ColoriseUtil.coloriseViewBackground(
                view,
                ThemeColors.getInstance(view.context).primaryColor
            )
        }
    }

    /**
     * Builds a removable chip for a group; when the group has an icon it is loaded as a
     * circle-cropped bitmap and placed on the chip once it is ready, so the chip is shown first
     * without an icon.
     */
    private fun createGroupChip(context: Context, groups: Groups): Chip {
        val chip = createChip(context, groupChipTag, groups.name)
        chip.setOnCloseIconClickListener { view: View ->
            this.onGroupChipClose(
                groups,
                view
            )
        }
        if (!ObjectHelper.isEmpty(groups.icon)) {
            // submit() loads without a target view, so the listener is the only place the bitmap
            // reaches the chip; skipMemoryCache keeps these icons out of the memory cache.
            GlideApp.withContext(context)
                .asBitmap()
                .load(groups.icon)
                .dontAnimate()
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .listener(object : ResourceLoadListener<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap, model: Any, target: Target<Bitmap>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(bitmap, model, target, dataSource, isFirstResource)
                        val runnable = Runnable {
                            chip.setChipIcon(
                                BitmapDrawable(
                                    resources,
                                    bitmap
                                )
                            )
                        }
                        // The icon is set inside runOnUi so the chip is changed on the UI thread.
                        runOnUi(runnable)
                        // Returning false tells Glide that the listener did not consume the
                        // result.
                        return false
                    }
                })
                .submit()
        }
        return chip
    }

    /**
     * Works for a chip in either chipGroupFirst or the summary group, because it removes the view
     * from whatever parent it has. With the panel closed (firstGroup GONE) the search reruns at
     * once; with it open only the button state is refreshed.
     */
    private fun onGroupChipClose(groups: Groups, view: View) {
        (view.parent as ChipGroup).removeView(view)
        // Puts the group back among the suggestions, undoing the removeGroup done when it was
        // selected.
        groupAdapter!!.addGroup(groups)
        selectedGroups.remove(groups)
        if (binding.firstGroup.visibility == View.GONE) {
            refreshSearch()
        } else {
            updateSearchButton()
        }
    }

    /**
     * Like createGroupChip, but long names are cut to one line with a trailing ellipsis.
     */
    private fun createUserChip(context: Context, user: SpotUser): Chip {
        val name = user.name
        val chip = createChip(context, userChipTag, name)
        chip.ellipsize = TextUtils.TruncateAt.END
        chip.maxLines = 1
        chip.setOnCloseIconClickListener { view: View ->
            this.onUserChipClose(
                user,
                view
            )
        }
        if (!ObjectHelper.isEmpty(user.profileImage)) {
            GlideApp.withContext(context)
                .asBitmap()
                .load(user.profileImage)
                .dontAnimate()
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .listener(object : ResourceLoadListener<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(bitmap, model, target, dataSource, isFirstResource)
                        val runnable = Runnable {
                            chip.setChipIcon(
                                BitmapDrawable(
                                    resources,
                                    bitmap
                                )
                            )
                        }
                        runOnUi(runnable)
                        return false
                    }
                })
                .submit()
        }
        return chip
    }

    /**
     * The user adapter is not updated here, because user suggestions are filtered against
     * selectedUsers by filterNewUsers each time new suggestions load.
     */
    private fun onUserChipClose(user: SpotUser, view: View) {
        (view.parent as ChipGroup).removeView(view)
        selectedUsers.remove(user)
        if (binding.firstGroup.visibility == View.GONE) {
            refreshSearch()
        } else {
            updateSearchButton()
        }
    }

    /**
     * Opens the filter panel: it restores the date texts, shows the group field only if groups are
     * enabled, moves user and group summary chips back to their own groups, hides the results and
     * syncs the switches with the flags.
     */
    private fun expandFilters() {
        val resources = getResources()
        binding.labelTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_filter_expanded,
                ThemeColors.getInstance(binding.labelTwo.context).primaryColor
            ),
            null
        )

        // The fields are filled from the display texts only when a request-format date exists, so
        // both stay in step.
        if (!ObjectHelper.isEmpty(startDate)) {
            binding.secondEditText.setText(startDateText)
        }

        if (!ObjectHelper.isEmpty(endDate)) {
            binding.firstEditText.setText(endDateText)
        }
        binding.labelTwo.setTag(filterExpandTag)
        binding.firstGroup.visibility = View.VISIBLE
        binding.thirdInputLayout.visibility =
            if (areGroupsEnabled()) View.VISIBLE else View.GONE
        binding.chipGroupFirst.visibility = View.VISIBLE
        // Move the summary chips back to their own groups, without the label prefix
        while (binding.chipGroupThird.childCount > 0) {
            val chip: Chip = binding.chipGroupThird.getChildAt(0) as Chip
            binding.chipGroupThird.removeView(chip)
            if (userChipTag == chip.tag) {
                var name = chip.text.toString()
                name =
                    name.substring((getString(R.string.filter_posted_by) + ": ").length)
                chip.text = name
                binding.chipGroupSecond.addView(chip)
            } else if (groupChipTag == chip.tag) {
                var name = chip.text.toString()
                name = name.substring((getString(R.string.filter_in_group) + " ").length)
                chip.text = name
                binding.chipGroupFirst.addView(chip)
            }
        }
        binding.chipGroupThird.removeAllViews()
        hideLoading()
        binding.recyclerView.visibility = View.GONE
        binding.labelFive.visibility = View.GONE
        // Setting isChecked fires the switch listeners, which write the same value back to the
        // flag and refresh the action button.
        binding.secondSwitch.isChecked = imagesOnly
        binding.thirdSwitch.isChecked = linksOnly
        binding.fourthSwitch.isChecked = videosOnly
        binding.firstSwitch.isChecked = documentsOnly
    }

    /**
     * Both colour rows are the same, so a chip looks the same whatever its checked state; only the
     * close icon acts.
     */
    private fun createChip(context: Context, tag: String, name: String): Chip {
        val state1 = intArrayOf(
            ThemeColors.getInstance(context).textLightColor,
            ThemeColors.getInstance(context).textLightColor
        )
        val track1 = intArrayOf(
            ThemeColors.getInstance(context).primaryColor,
            ThemeColors.getInstance(context).primaryColor
        )
        val ripple = ColorStateList(stateColors, state1)
        val bg = ColorStateList(stateColors, track1)
        val chip = Chip(context)
        chip.tag = tag
        chip.setTextColor(ThemeColors.getInstance(context).textLightColor)
        chip.chipBackgroundColor = bg
        chip.closeIconTint = ripple
        chip.text = name
        chip.isCloseIconVisible = true
        return chip
    }

    /**
     * Returns the incoming groups minus those already selected, compared by id; null or empty
     * input gives an empty list. With selected ids {a} and input [a, b] the result is [b].
     */
    private fun filterNewGroups(list: List<Groups>?): List<Groups> {
        val filteredList: MutableList<Groups> = ArrayList()
        val set = HashSet<String?>()
        if (selectedGroups.size > 0) {
            for (groups in selectedGroups) {
                set.add(groups.id)
            }
        }
        if (list != null && !list.isEmpty()) {
            for (groups in list) {
                if (!set.contains(groups.id)) {
                    filteredList.add(groups)
                }
            }
        }
        return filteredList
    }

    /**
     * The same id-based exclusion as filterNewGroups, applied to user suggestions.
     */
    private fun filterNewUsers(list: List<SpotUser>?): List<SpotUser> {
        val filteredList: MutableList<SpotUser> = ArrayList()
        val set = HashSet<String?>()
        if (selectedUsers.isNotEmpty()) {
            for (user in selectedUsers) {
                set.add(user.id)
            }
        }
        if (list != null && !list.isEmpty()) {
            for (user in list) {
                if (!set.contains(user.id)) {
                    filteredList.add(user)
                }
            }
        }
        return filteredList
    }

    /**
     * Merges one page into posts and updates the list, the empty-state label and the keyboard. Any
     * exception is logged and shown as a toast instead of being thrown.
     */
    private fun showSearchResults(searchTerm: String, count: Int, searchPostList: List<Post>) {
        try {
            hideLoading()
            dismissProgressSafely()
            binding.includedPanel.progressBar.visibility = View.GONE
            postAdapter!!.updateSearchText(searchTerm)
            // Page 0 means a new search, so earlier results are dropped from both the backing list
            // and the adapter.
            if (pageNumber == 0) {
                posts.clear()
                postAdapter!!.clear()
            }
            // count is the size of searchPostList as passed by onPostsLoaded; posts marked as spam
            // are skipped, so a page can add fewer than count.
            for (i in 0 until count) {
                if (!searchPostList[i].isMarkedSpam) {
                    posts.add(searchPostList[i])
                }
            }
            // The check runs on the whole accumulated list, so an appended page that is all spam
            // still leaves earlier results visible.
            if (ObjectHelper.isEmpty(posts)) {
                binding.labelFive.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.labelFive.visibility = View.GONE
                postAdapter!!.updatePosts(posts)
                // Only a fresh search jumps to the top; an appended page leaves the scroll
                // position as it is.
                if (!loadingMore) {
                    binding.recyclerView.scrollToPosition(0)
                }
                binding.recyclerView.visibility = View.VISIBLE
            }
            searchView!!.clearFocus()
            DisplayUtils.getInstance().hideKeyboard(searchView)
        } catch (exp: Exception) {
            SCLogsManager.getInstance().warnThrowable(exp)
            if (activity != null) {
                Toast.makeText(activity, exp.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Replaces the dropdown's contents with the new users minus those already chosen; failures are
     * logged, not thrown.
     */
    private fun updateUserSuggestions(users: List<SpotUser>) {
        try {
            userAdapter!!.setFilteredUsers(filterNewUsers(users).toMutableList())
            userAdapter!!.notifyDataSetChanged()
        } catch (exp: Exception) {
            Logger.errorThrowable(exp)
            SCLogsManager.getInstance().warnThrowable(exp)
        }
    }

    /**
     * The tag on labelTwo says which way to toggle; collapseFilters sets it during onViewCreated,
     * so it is present before the label can be clicked.
     */
    private fun onFilterToggle(view: View) {
        if (ObjectHelper.isExactlySame(filterExpandTag, binding.labelTwo.tag as String)) {
            collapseFilters()
            updateSearchButton()
            // Collapsing by hand only shows the existing results; it does not send a new search.
            binding.recyclerView.visibility = View.VISIBLE
        } else if (ObjectHelper.isExactlySame(filterCollapseTag, binding.labelTwo.tag as String)) {
            expandFilters()
        }
    }

    /**
     * Adds the tapped suggestion as a chip only if it was not already selected, then clears the
     * input so the dropdown closes.
     */
    private fun onUserSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val user = userAdapter!!.getItem(position) as SpotUser
        Logger.infoCaller("clicked: $user")
        activity?.let {
            if (selectedUsers.add(user)) {
                val chip = createUserChip(binding.chipGroupSecond.context, user)
                binding.chipGroupSecond.addView(chip)
            }
        }
        binding.secondAutoComplete.setText("")
        updateSearchButton()
    }

    /**
     * Besides adding the chip, the chosen group is removed from the adapter so it is not offered
     * again until its chip is closed.
     */
    private fun onGroupSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val groups = groupAdapter!!.getItem(position) as Groups
        Logger.infoCaller("clicked: $groups")
        activity?.let {
            if (selectedGroups.add(groups)) {
                groupAdapter!!.removeGroup(groups)
                val chip = createGroupChip(binding.chipGroupFirst.context, groups)
                binding.chipGroupFirst.addView(chip)
            }
        }
        binding.firstAutoComplete.setText("")
        updateSearchButton()
    }

    /**
     * The start picker allows any date up to the current end bound, which is now when no end date
     * is set.
     */
    private fun onStartDateClick(view: View) {
        DisplayUtils.getInstance().hideKeyboard(binding.secondEditText)
        showDatePicker(startDateRequestCode, 0, endDateMillis)
        updateSearchButton()
    }

    /**
     * The end picker allows dates from the chosen start (or from 0 when there is none) up to now.
     */
    private fun onEndDateClick(view: View) {
        DisplayUtils.getInstance().hideKeyboard(binding.firstEditText)
        showDatePicker(endDateRequestCode, startDateMillis, System.currentTimeMillis())
        updateSearchButton()
    }

    /**
     * Each switch handler records its flag, hides the keyboard and refreshes the action button;
     * the search itself waits for the button or a query submit.
     */
    private fun onImagesChecked(button: CompoundButton, isChecked: Boolean) {
        imagesOnly = isChecked
        DisplayUtils.getInstance().hideKeyboard(button)
        updateSearchButton()
    }

    private fun onLinksChecked(button: CompoundButton, isChecked: Boolean) {
        linksOnly = isChecked
        DisplayUtils.getInstance().hideKeyboard(button)
        updateSearchButton()
    }

    private fun onVideosChecked(button: CompoundButton, isChecked: Boolean) {
        videosOnly = isChecked
        DisplayUtils.getInstance().hideKeyboard(button)
        updateSearchButton()
    }

    private fun onDocumentsChecked(button: CompoundButton, isChecked: Boolean) {
        documentsOnly = isChecked
        DisplayUtils.getInstance().hideKeyboard(button)
        updateSearchButton()
    }

    /**
     * Opens the picker at the previously chosen date for that field, or at today. Since
     * endDateMillis defaults to now and is never 0, the end picker opens at today when no end date
     * is set.
     */
    private fun showDatePicker(requestCode: Int, minDate: Long, maxDate: Long) {
        if (activity != null) {
            var day: Int
            var month: Int
            var year: Int
            val calendar = Calendar.getInstance()
            if (requestCode == startDateRequestCode && startDateMillis > 0) {
                calendar.setTimeInMillis(startDateMillis)
            } else if (requestCode == endDateRequestCode && endDateMillis > 0) {
                calendar.setTimeInMillis(endDateMillis)
            }
            // Calendar.MONTH is zero-based and is passed to the picker as is; onDateSelected adds
            // 1 only for the display text.
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
            val datePickerFragment = DatePickerFragment.newInstance(
                day,
                month,
                year,
                minDate,
                maxDate
            )
            // Registers this fragment with the request code, which comes back unchanged in
            // onDateSelected.
            datePickerFragment.setOnDateSetListener(requestCode, this)
            datePickerFragment.show(
                requireActivity().supportFragmentManager,
                DatePickerFragment::class.java.simpleName
            )
        }
        updateSearchButton()
    }

    /**
     * Closes the filter panel and rebuilds chipGroupThird as a summary: user chips get a "posted
     * by" prefix, group chips an "in group" prefix, and dates and active switches each get a chip
     * whose close icon removes that filter and searches again.
     */
    private fun collapseFilters() {
        val resources = getResources()
        binding.labelTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_filter_collapsed,
                ThemeColors.getInstance(binding.labelTwo.context).primaryColor
            ),
            null
        )
        binding.labelTwo.setTag(filterCollapseTag)
        binding.firstGroup.visibility = View.GONE
        binding.chipGroupFirst.visibility = View.GONE
        binding.thirdInputLayout.visibility = View.GONE
        // The summary is cleared first so that running collapse twice in a row does not repeat the
        // date and switch chips.
        binding.chipGroupThird.removeAllViews()
        // chipGroupSecond is empty but users are selected when the chips were already moved into
        // the summary by an earlier collapse and then wiped by the line above; in that case the
        // chips are created again from selectedUsers.
        if (binding.chipGroupSecond.childCount == 0 && !ObjectHelper.isEmpty(selectedUsers)) {
            if (activity != null) {
                for (user in selectedUsers) {
                    val chip = createUserChip(binding.chipGroupThird.context, user)
                    chip.text = getString(R.string.filter_posted_by) + ": " + user.name
                    binding.chipGroupThird.addView(chip)
                }
            }
        } else {
            if (binding.chipGroupSecond.childCount > 0) {
                while (binding.chipGroupSecond.childCount > 0) {
                    val chip = binding.chipGroupSecond.getChildAt(0) as Chip
                    chip.text = getString(R.string.filter_posted_by) + ": " + chip.text
                    binding.chipGroupSecond.removeView(chip)
                    binding.chipGroupThird.addView(chip)
                }
            }
        }
        // The same rebuild-from-set rule as for users, applied to groups and chipGroupFirst.
        if (binding.chipGroupFirst.childCount == 0 && !ObjectHelper.isEmpty(selectedGroups)) {
            if (activity != null) {
                for (groups in selectedGroups) {
                    val chip = createGroupChip(binding.chipGroupThird.context, groups)
                    chip.text = getString(R.string.filter_in_group) + " " + groups.name
                    binding.chipGroupThird.addView(chip)
                }
            }
        } else {
            if (binding.chipGroupFirst.childCount > 0) {
                while (binding.chipGroupFirst.childCount > 0) {
                    val chip = binding.chipGroupFirst.getChildAt(0) as Chip
                    chip.text = getString(R.string.filter_in_group) + " " + chip.text
                    binding.chipGroupFirst.removeView(chip)
                    binding.chipGroupThird.addView(chip)
                }
            }
        }
        // Date and switch chips use includesChipTag, so expandFilters drops them instead of moving
        // them back.
        if (activity != null && !ObjectHelper.isEmpty(startDateText)) {
            val chip = createChip(
                binding.chipGroupThird.context, includesChipTag,
                getString(R.string.filter_start_date) + " " + startDateText
            )
            chip.setOnCloseIconClickListener { view: View -> onStartDateChipClose(view) }
            binding.chipGroupThird.addView(chip)
        }
        if (activity != null && !ObjectHelper.isEmpty(endDateText)) {
            val chip = createChip(
                binding.chipGroupThird.context, includesChipTag,
                getString(R.string.filter_end_date) + " " + endDateText
            )
            chip.setOnCloseIconClickListener { view: View -> onEndDateChipClose(view) }
            binding.chipGroupThird.addView(chip)
        }
        if (activity != null && imagesOnly) {
            val chip = createChip(
                binding.chipGroupThird.context, includesChipTag,
                getString(R.string.filter_includes) + " " + getString(
                    R.string.filter_images
                )
            )
            chip.setOnCloseIconClickListener { view: View -> onImagesChipClose(view) }
            binding.chipGroupThird.addView(chip)
        }
        if (activity != null && linksOnly) {
            val chip: Chip = createChip(
                binding.chipGroupThird.context, includesChipTag,
                getString(R.string.filter_includes) + " " + getString(
                    R.string.filter_links
                )
            )
            chip.setOnCloseIconClickListener { view: View -> onLinksChipClose(view) }
            binding.chipGroupThird.addView(chip)
        }
        if (activity != null && videosOnly) {
            val chip: Chip = createChip(
                binding.chipGroupThird.context, includesChipTag,
                getString(R.string.filter_includes) + " " + getString(
                    R.string.filter_videos
                )
            )
            chip.setOnCloseIconClickListener { view: View -> onVideosChipClose(view) }
            binding.chipGroupThird.addView(chip)
        }
        if (activity != null && documentsOnly) {
            val chip: Chip = createChip(
                binding.chipGroupThird.context, includesChipTag,
                getString(R.string.filter_includes) + " " + getString(
                    R.string.filter_documents
                )
            )
            chip.setOnCloseIconClickListener { view: View -> onDocumentsChipClose(view) }
            binding.chipGroupThird.addView(chip)
        }
        DisplayUtils.getInstance().hideKeyboard(activity?.currentFocus)
        // The summary row takes no space when no filter is active.
        if (binding.chipGroupThird.childCount > 0) {
            binding.chipGroupThird.visibility = View.VISIBLE
        } else {
            binding.chipGroupThird.visibility = View.GONE
        }
    }

    /**
     * Each of these close handlers clears its own filter and then calls refreshSearch, which runs
     * collapseFilters again and so rebuilds the summary without that chip.
     */
    private fun onStartDateChipClose(view: View) {
        (view.parent as ChipGroup).removeView(view)
        clearStartDate()
        refreshSearch()
    }

    private fun onEndDateChipClose(view: View) {
        (view.parent as ChipGroup).removeView(view)
        clearEndDate()
        refreshSearch()
    }

    private fun onImagesChipClose(view: View) {
        (view.parent as ChipGroup).removeView(view)
        // Unchecking also fires onImagesChecked; the flag is still set directly so it is false
        // before refreshSearch reads it.
        binding.secondSwitch.isChecked = false
        imagesOnly = false
        refreshSearch()
    }

    private fun onLinksChipClose(view: View) {
        (view.parent as ChipGroup).removeView(view)
        binding.thirdSwitch.isChecked = false
        linksOnly = false
        refreshSearch()
    }

    private fun onVideosChipClose(view: View) {
        (view.parent as ChipGroup).removeView(view)
        binding.fourthSwitch.isChecked = false
        videosOnly = false
        refreshSearch()
    }

    private fun onDocumentsChipClose(view: View) {
        (view.parent as ChipGroup).removeView(view)
        binding.firstSwitch.isChecked = false
        documentsOnly = false
        refreshSearch()
    }

    /**
     * Every new search starts again at page 0 with paging re-enabled. When offline no request is
     * sent and the included panel's progress bar is shown instead.
     */
    private fun refreshSearch() {
        pageNumber = 0
        loadingMore = false
        hasMorePages = true
        collapseFilters()
        val isConnected = NetworkUtils.instance.isNetworkConnected()
        if (isConnected) {
            binding.includedPanel.progressBar.visibility = View.GONE
            searchPosts()
        } else {
            binding.includedPanel.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The button is enabled when at least one criterion is present (query text, a user or group
     * chip in the panel groups, a date text or any checked switch), and dimmed to 40% opacity
     * otherwise.
     */
    private fun updateSearchButton() {
        val hasQuery = searchView != null && !ObjectHelper.isEmpty(searchView!!.query)
        if ((hasQuery
                    || binding.chipGroupSecond.childCount > 0
                    || binding.chipGroupFirst.childCount > 0
                    || !ObjectHelper.isEmpty(binding.secondEditText.text)
                    || !ObjectHelper.isEmpty(binding.firstEditText.text)
                    || binding.secondSwitch.isChecked
                    || binding.firstSwitch.isChecked
                    || binding.thirdSwitch.isChecked
                    || binding.fourthSwitch.isChecked)) {
            binding.actionButton.isEnabled = true
            binding.actionButton.alpha = 1.0f
        } else {
            binding.actionButton.isEnabled = false
            binding.actionButton.alpha = 0.4f
        }
    }

    /**
     * Fills the shared request from the current state and sends it; the caller must have set
     * pageNumber and loadingMore first. The search view must exist, because its text is read here.
     */
    internal fun searchPosts() {
        SCLogsManager.getInstance().debugCaller("searching for page number $pageNumber")
        searching = true
        // The id arrays are sized to the sets and filled in the sets' iteration order, so the
        // order of ids is not fixed.
        val groupIds = arrayOfNulls<String>(selectedGroups.size)
        val userIds = arrayOfNulls<String>(selectedUsers.size)
        var index = 0
        for (groups in selectedGroups) {
            groupIds[index] = groups.id
            index++
        }
        index = 0
        for (user in selectedUsers) {
            userIds[index] = user.id
            index++
        }
        searchQuery = searchView!!.query.toString()
        // An empty or missing query is sent as an empty string, so a search with filters only
        // still has searchText set.
        if (ObjectHelper.isEmpty(searchQuery)) {
            searchQuery = ""
        }
        feedOptionRequest.pageNumber = pageNumber
        searchRequest.searchText = searchQuery
        searchRequest.userIds = userIds
        searchRequest.groupIds = groupIds
        searchRequest.startDate = startDate
        searchRequest.endDate = endDate
        // Images, videos and documents are sent as 1 or 0, while links is passed as a boolean.
        searchFilter.setImages(if (imagesOnly) 1 else 0)
        searchFilter.setLinks(linksOnly)
        searchFilter.setVideos(if (videosOnly) 1 else 0)
        searchFilter.setDocuments(if (documentsOnly) 1 else 0)
        viewModel.searchPosts(searchRequest)
    }

    /**
     * Called with each page of results. A full page of exactly 20, the page size set in
     * onViewCreated, means more may follow; for example 13 posts ends paging. searching is cleared
     * before the UI update is posted.
     */
    fun onPostsLoaded(searchTerm: String, searchPostList: List<Post>) {
        searching = false
        val count = searchPostList.size
        hasMorePages = count == 20
        runOnUi(Runnable {
            showSearchResults(
                searchTerm,
                count,
                searchPostList
            )
        })
    }

    /**
     * Opens the post's detail screen with its id, the post itself and a source marker; for a
     * sponsored post with at least one action, the first action is added as well.
     */
    override fun onItemClick(view: View?, position: Int, post: Post) {
        try {
            val bundle = Bundle()
            bundle.putString("post_id", post.id)
            if (ObjectHelper.isSame(post.type, "SPONSORED")
                && (post.sponsoredData != null)
                && (post.sponsoredData!!.actions != null)
                && (post.sponsoredData!!.actions.size > 0)
            ) {
                bundle.putParcelable("action", post.sponsoredData!!.actions[0] as Parcelable)
            }
            bundle.putParcelable("post", post)
            bundle.putString("from_where", "from_search")
            AppSettings.setFromFeedListPage(true)
            // Marks that a detail screen was opened so that onCreateOptionsMenu keeps the current
            // results when the menu is built again.
            postOpened = true
            FragmentUtils.getInstance()
                .loadNewFragmentInstanceWithTagForAdd(
                    requireActivity(),
                    FeedDetailFragment::class.java,
                    bundle,
                    true,
                    false
                )
        } catch (exp: Exception) {
            Logger.errorThrowable(exp)
            SCLogsManager.getInstance().errorThrowable(exp)
        }
    }

    /**
     * Moves the given moment to the last millisecond (23:59:59.999) of the same day in the default
     * time zone; used as the inclusive end of the range.
     */
    fun endOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    /**
     * Moves the given moment to midnight of the same day in the default time zone; used as the
     * start of the range.
     */
    fun startOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.timeZone = TimeZone.getDefault()
        return calendar.time
    }

    /**
     * Null pattern falls back to datePattern and null zone to the device default; the formatter is
     * created per call using the default locale.
     */
    fun formatDate(date: Date?, pattern: String?, timeZone: TimeZone?): String? {
        var pattern = pattern
        var timeZone = timeZone
        if (pattern == null) {
            pattern = datePattern
        }
        if (timeZone == null) {
            timeZone = TimeZone.getDefault()
        }
        val dateFormat: DateFormat = SimpleDateFormat(pattern)
        dateFormat.timeZone = timeZone
        return dateFormat.format(date)
    }

    /**
     * Subscribes in onCreate instead of onCreateView, so the collector follows the fragment's
     * lifecycle and is not tied to a particular view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        subscribeEvents()
    }

    /**
     * Turns the menu item into an open search view. If a query is already known, it is restored
     * and, unless the user is coming back from a post, searched again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView!!.isIconified = false
        searchView!!.requestFocusFromTouch()
        searchView!!.queryHint = searchView!!.context.getString(R.string.search_hint)
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchQuery = query
                // Submitting empty text only drops focus; it does not clear existing results.
                if (ObjectHelper.isEmpty(query)) {
                    searchView!!.post { searchView!!.clearFocus() }
                } else {
                    refreshSearch()
                }
                return true
            }

            // Returning false leaves text changes to the default handling; searches run only on
            // submit.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // Closing the search view leaves the screen through the back navigation helper.
        searchView?.setOnCloseListener { onSearchViewClose() }

        if (searchQuery != null) {
            searchView?.let {
                it.setQuery(searchQuery, false)
                if (hasMorePages) {
                    // Coming back from a post only re-reads the query, so the list and scroll
                    // position stay as they were.
                    if (postOpened) {
                        searchQuery = searchView!!.query.toString()
                        if (ObjectHelper.isEmpty(searchQuery)) {
                            searchQuery = ""
                        }
                    } else {
                        searchPosts()
                    }
                }
                it.clearFocus()
            }
        }
    }

    private fun onSearchViewClose(): Boolean {
        onBackPressedCompat(activity)
        return true
    }

    /**
     * Inflates the layout, makes the window resize for the keyboard and reads the launch
     * arguments; the group arguments count only when no search string was given.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScrollFormBinding2.inflate(inflater, container, false)
        onFragmentResumed()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val bundle = arguments
        if (bundle != null) {
            searchQuery = bundle.getString("search_string")
            if (ObjectHelper.isEmpty(searchQuery)) {
                fromGroup = bundle.getBoolean("from_group", false)
                groupData = bundle.getParcelable("groupdata")
            }
        }
        return binding.root
    }

    /**
     * Links the reused request objects and wires every listener. It ends with collapseFilters,
     * which sets the labelTwo tag that onFilterToggle and onGroupsLoaded need.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchRequest._user = UserRepository.getInstance().userId
        searchRequest._channel = CyroToUtilsMemoryCache.getInstance().spotId
        // Page size 20 must match the full-page check in onPostsLoaded that decides whether more
        // pages exist.
        feedOptionRequest.pageSize = 20
        searchRequest.options = feedOptionRequest
        searchRequest.filter = searchFilter
        binding.actionButton.setOnClickListener { v: View -> refreshSearch() }
        binding.labelTwo.setOnClickListener { v: View ->
            onFilterToggle(
                v
            )
        }
        updateSearchButton()
        applyColorScheme()
        val context = requireContext()
        userAdapter = UserSearchAdapter(context, ArrayList())
        binding.secondAutoComplete.setAdapter(userAdapter)
        // The group adapter receives selectedGroups directly, so the adapter and the fragment
        // share that set.
        val groupsAdapter = GroupsAdapter(ArrayList(), selectedGroups, null)
        groupAdapter = groupsAdapter
        binding.firstAutoComplete.setAdapter(groupAdapter)
        postAdapter = PostAdapter(posts, this)
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(postAdapter)
        // posts lives on the fragment, so results from before a view rebuild are shown again
        // straight away.
        if (!ObjectHelper.isEmpty(posts)) {
            binding.recyclerView.visibility = View.VISIBLE
        }
        binding.secondAutoComplete.setOnItemClickListener { parent: AdapterView<*>, v: View, position: Int, id: Long ->
            onUserSelected(
                parent,
                v,
                position,
                id
            )
        }
        binding.secondAutoComplete.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // User suggestions are requested only from the second typed character on.
                if (s.length >= 2) {
                    viewModel.searchUsers(s.toString())
                }
            }
        })
        binding.firstAutoComplete.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debugCaller("filter: $s")
                // Group lookups also start at two characters; the text is stored first so that
                // onGroupsLoaded can discard answers to older text.
                if (!ObjectHelper.isEmpty(s.toString())
                    && s.length >= 2
                ) {
                    lastSearchText = s.toString()
                    viewModel.searchPostsInChannel(lastSearchText)
                }
            }
        })
        binding.firstAutoComplete.setOnItemClickListener { parent: AdapterView<*>, v: View, position: Int, id: Long ->
            onGroupSelected(
                parent,
                v,
                position,
                id
            )
        }
        // When opened from a group, that group is preselected as a chip and added to the set, so
        // the first search is already limited to it.
        if (fromGroup) {
            if (!ObjectHelper.isEmpty(groupData)) {
                val chip = createGroupChip(binding.chipGroupFirst.context, groupData!!)
                binding.chipGroupFirst.addView(chip)
                selectedGroups.add(groupData!!)
                updateSearchButton()
            }
        } else {
            SCLogsManager.getInstance().infoCaller("Flow is from Activity search")
        }
        binding.secondEditText.setOnClickListener { v: View ->
            onStartDateClick(
                v
            )
        }
        binding.firstEditText.setOnClickListener { v: View -> onEndDateClick(v) }
        // Clearing a date field by hand clears its stored dates too, so the request no longer
        // carries them.
        binding.secondEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(original: String, s: String) {
                if (!ObjectHelper.isSame(original, s) && ObjectHelper.isEmpty(s)) {
                    clearStartDate()
                }
            }
        })
        binding.firstEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(original: String, s: String) {
                if (!ObjectHelper.isSame(original, s) && ObjectHelper.isEmpty(s)) {
                    clearEndDate()
                }
            }
        })
        binding.thirdSwitch.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onLinksChecked(
                button,
                isChecked
            )
        }
        binding.secondSwitch.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onImagesChecked(
                button,
                isChecked
            )
        }
        binding.fourthSwitch.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onVideosChecked(
                button,
                isChecked
            )
        }
        binding.firstSwitch.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onDocumentsChecked(
                button,
                isChecked
            )
        }
        // Loads the next page when the list is scrolled to its end, using the flags above.
        val scrollListener = PaginationScrollListener(layoutManager, this)
        binding.recyclerView.addOnScrollListener(scrollListener)
        collapseFilters()
        // Paired with the release calls in onDestroyView for each of the three chip groups.
        binding.chipGroupSecond.addHierarchyListener()
        binding.chipGroupFirst.addHierarchyListener()
        binding.chipGroupThird.addHierarchyListener()
    }

    /**
     * Groups count as enabled unless the cached settings explicitly say otherwise; a missing spot,
     * missing preferences or a null flag all give true.
     */
    private fun areGroupsEnabled(): Boolean {
        val spot = CyroToUtilsMemoryCache.getInstance().spot ?: return true
        val preferences = spot.preferences ?: return true
        val enabled = preferences.groupsEnabled ?: return true
        return enabled
    }

    /**
     * Empties the search view, releases the chip groups and dismisses any progress left on the
     * current fragment before the view goes away.
     */
    override fun onDestroyView() {
        clearSearchView()
        binding.chipGroupSecond.release()
        binding.chipGroupFirst.release()
        binding.chipGroupThird.release()
        val fragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        fragment?.dismissProgressSafely()
        super.onDestroyView()
    }

    /**
     * Saves a picked date in three forms: a dd/MM/yyyy label, epoch millis for the picker bounds
     * and a datePattern string for the request. For dayOfMonth 5 and monthOfYear 2 the label is
     * "05/03/" followed by the year.
     */
    override fun onDateSelected(
        requestCode: Int,
        view: DatePicker,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        if (requestCode == startDateRequestCode) {
            startDateText = String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year)
            binding.secondEditText.setText(startDateText)
            val calendar = Calendar.getInstance()
            // This indexed assignment calls set(year, month, day, hour, minute, second) with the
            // time at 00:00:00; milliseconds keep their current value, and startOfDay zeroes them
            // for the request string.
            calendar[year, monthOfYear, dayOfMonth, 0, 0] = 0
            startDateMillis = calendar.timeInMillis
            startDate = formatDateDefault(startOfDay(calendar.time))
        } else if (requestCode == endDateRequestCode) {
            endDateText = String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year)
            binding.firstEditText.setText(endDateText)
            val calendar = Calendar.getInstance()
            calendar[year, monthOfYear, dayOfMonth, 0, 0] = 0
            endDateMillis = calendar.timeInMillis
            // The end date is widened to the end of its day, so posts from the whole chosen day
            // are included.
            endDate = formatDateDefault(endOfDay(calendar.time))
        }
        updateSearchButton()
    }

    /**
     * Formats with datePattern in the device time zone; this is the form used for startDate and
     * endDate.
     */
    fun formatDateDefault(date: Date): String? {
        return formatDate(date, datePattern, TimeZone.getDefault())
    }

    /**
     * When the fragment is shown again after being hidden, it runs the same resume hook as
     * onResume, provided it is the visible page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (userVisibleHint) {
                onFragmentResumed()
            }
        }
    }

    /**
     * Hides the keyboard before leaving so it does not stay open over the next screen.
     */
    override fun onPause() {
        DisplayUtils.getInstance().hideKeyboard(activity?.currentFocus)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onFragmentResumed()
        }
    }

    /**
     * A next-page load shows the small inline bar; any other load shows the current fragment's
     * progress, passing the search endpoint path as an argument.
     */
    override fun showLoading() {
        if (loadingMore) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            FragmentUtils.getInstance()
                .getCurrentFragment(activity as AppCompatActivity)
                ?.showProgress("/v4/search/post/text")
        }
    }

    /**
     * Must see the same loadingMore value as showLoading so that it hides the same indicator that
     * was shown.
     */
    override fun hideLoading() {
        if (loadingMore) {
            binding.progressBar.visibility = View.GONE
        } else {
            FragmentUtils.getInstance()
                .getCurrentFragment(activity as AppCompatActivity)
                ?.dismissProgressSafely()
        }
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage("")
    }

    /**
     * Entry point for user suggestions; the adapter update is moved onto the UI thread.
     */
    internal fun notifyUsersLoaded(users: List<SpotUser>) {
        runOnUi(Runnable { updateUserSuggestions(users) })
    }

    /**
     * Accepts group suggestions only for the latest typed text. An empty result leaves the
     * previous suggestions in place, and the group field is shown only while the filter panel is
     * open.
     */
    fun onGroupsLoaded(groupList: List<Groups>, searchText: String) {
        if (searchText == lastSearchText) {
            try {
                hasGroupResults = !ObjectHelper.isEmpty(groupList)
                if (hasGroupResults) {
                    groupAdapter?.setFilteredGroups(
                        filterNewGroups(
                            groupList
                        )
                    )
                    groupAdapter?.notifyDataSetChanged()
                    if (ObjectHelper.isExactlySame(
                            filterExpandTag,
                            binding.labelTwo.tag as String
                        )
                    ) {
                        binding.thirdInputLayout.visibility =
                            if (areGroupsEnabled()) View.VISIBLE else View.GONE
                    }
                }
            } catch (exp: Exception) {
                Logger.errorThrowable(exp)
                SCLogsManager.getInstance().warnThrowable(exp)
            }
        }
    }

    /**
     * Collection runs only while the fragment is at least started and pauses when it stops.
     */
    private fun subscribeEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.searchEvents.asSharedFlow().collect(EventCollector(this@SearchHomeFragment))
        }
    }

    // Loads the next page once the list is scrolled to its end
    private class PaginationScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val fragment: SearchHomeFragment
    ) : RecyclerView.OnScrollListener() {

        /**
         * Asks for the next page when the last item is on screen. For example 5 visible items from
         * position 15 of 20 gives 20 >= 20; the position check excludes -1, which is returned when
         * nothing is laid out.
         */
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItems: Int = layoutManager.childCount
            val totalItems: Int = layoutManager.itemCount
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            if (!fragment.searching && fragment.hasMorePages
                && (visibleItems + firstVisible >= totalItems)
                && (firstVisible >= 0)
            ) {
                // loadingMore makes the response append and use the inline progress bar, and
                // searching, set in searchPosts, blocks further requests until this page arrives.
                fragment.loadingMore = true
                fragment.pageNumber = fragment.pageNumber + 1
                fragment.searchPosts()
            }
        }
    }

    /**
     * Looks up the tapped post's group in the local database on the IO context, then opens that
     * group's screen on the main context.
     */
    override fun onGroupClick(post: Post) {
        CoroutineScope(coroutineContextProvider.io).launch {
            val repository = GroupFeedRepository.getInstance(coroutineContextProvider)
            val groups = repository.getGroupFromDB(
                CyroToUtilsMemoryCache.getInstance().spotId,
                post.groupInfo?.id
            )
            withContext(coroutineContextProvider.main) {
                openGroupCoroutine(groups, this@SearchHomeFragment)
            }
        }
    }
}
