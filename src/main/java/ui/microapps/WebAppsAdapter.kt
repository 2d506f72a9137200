/*
 * Adapts a list of web app entries for a RecyclerView in one of three layouts, chosen by the flags
 * given at construction or in updateItems. With sections off, every row is an installable app with
 * a pin menu. With sections and a search header on, an optional search row sits at position 0
 * before the app rows. With sections on and no search header, an apps header and a filter bar take
 * positions 0 and 1. getItemCount and getItemViewType set the header flags as side effects, and
 * bindWebAppViewHolder and notifyAppCountChanged subtract those flags to map adapter positions
 * onto visibleApps. allApps holds the full list, while AppFilter rebuilds visibleApps from a
 * locked copy of it.
 */
package ui.microapps

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ToggleListener
import app.prefs.AppSettings
import app.theme.ThemeColors
import app.webapps.WebAppRepository
import app.widget.WebContentView
import com.garrivik.milestone.R
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.fragments.AppMenuSelectorFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.views.AppsHeaderView
import com.garrivik.milestone.views.PlaceholderView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.stickyheader.StickyHeaderItem
import java.util.ArrayList
import java.util.Locale

/**
 * Besides adapting rows, the class acts as its own sticky header item and sticky filter, and it is
 * Filterable through one AppFilter instance, so the surrounding list can pin the filter row and
 * run name searches against this adapter.
 */
class WebAppsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, StickyHeaderItem,
    StickyHeaderItem.StickyHeaderFilter, Filterable {
    /**
     * Nullable because callers may pass null. Most binding paths dereference it with !!, and only
     * launchApp checks it first and returns early.
     */
    private var context: Context?
    private var appTheme: ThemeColors
    private val displayUtils: DisplayUtils
    private val webAppRepository: WebAppRepository
    private val fragmentUtils: FragmentUtils
    private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache
    private val webAppUtils: WebAppUtils
    /**
     * Full, unfiltered list and the only source AppFilter reads. Writers in updateItems and the
     * filter snapshot both lock on this object so that a snapshot never sees it half-rebuilt.
     */
    private val allApps = ArrayList<WebAppInfo>()
    /**
     * Rows actually shown, indexed by data position, which is the adapter position minus any
     * header rows. It is replaced wholesale by updateItems and AppFilter.publishResults.
     */
    private val visibleApps = ArrayList<WebAppInfo>()
    /**
     * One filter instance is reused for every getFilter call.
     */
    private val filter = AppFilter()
    /**
     * Only the second constructor sets this. It is told about sticky header visibility, grid/list
     * toggles and header dismissal, and every call site null-checks it.
     */
    private var stickyListener: ToggleListener? = null
    /**
     * Set through setInAppBrowserListener. When it is missing, tapping an in-app-browser app only
     * logs a warning.
     */
    private var listener: InAppBrowserListener? = null
    /**
     * Half the display width, recomputed in updateItems, and used as the row height of
     * MicroAppViewHolder. For example, a 1080 px wide display gives 540.
     */
    private var itemWidth = 0

    /**
     * This indicates the sticky header section on web app fragment
     */
    private var hasAppsHeader = false
    /**
     * Set to true by getItemCount and getItemViewType in section mode without a search header, and
     * reset by updateItems. When true it shifts data indexes down by one.
     */
    private var hasFilterBar = false

    /**
     * This indicates the search header appears for web content view
     */
    private var showSearchHeader = false
    /**
     * True when position 0 holds the search row. It then counts as one header row in the offset
     * arithmetic.
     */
    private var searchHeaderShown = false
    /**
     * Selects the sectioned layouts. When false, every row is a MicroAppViewHolder bound directly
     * by position.
     */
    private var useSections = false
    /**
     * Text shown in the search row. It being null is what keeps getItemViewType from reporting
     * position 0 as SEARCH.
     */
    private var searchText: String? = null

    /**
     * Builds the adapter for the search-capable layouts. No sticky listener is attached on this
     * path.
     */
    constructor(
        context: Context?,
        items: List<WebAppInfo>?,
        showHeader: Boolean,
        showSearchHeader: Boolean,
        query: String?,
        appTheme: ThemeColors,
        displayUtils: DisplayUtils,
        webAppRepository: WebAppRepository,
        fragmentUtils: FragmentUtils,
        cyroToUtilsMemoryCache: CyroToUtilsMemoryCache,
        webAppUtils: WebAppUtils
    ) : super() {
        this.context = context
        this.appTheme = appTheme
        this.displayUtils = displayUtils
        this.webAppRepository = webAppRepository
        this.fragmentUtils = fragmentUtils
        this.cyroToUtilsMemoryCache = cyroToUtilsMemoryCache
        this.webAppUtils = webAppUtils
        // Recomputed from the current display width on each construction and update, so an 800 px
        // display gives 400 px rows.
        itemWidth = displayUtils.getDisplayWidth() / 2
        this.useSections = showHeader
        this.showSearchHeader = showSearchHeader
        searchText = query
        // A null query hides the search row. A non-null query shows it only when showSearchHeader
        // is set, and otherwise the flag keeps its initial false.
        if (query == null) {
            searchHeaderShown = false
        } else if (showSearchHeader) {
            searchHeaderShown = true
        }
        allApps.clear()
        // items must not be null, since !! throws a NullPointerException. Both lists start as
        // separate copies holding the same entries.
        allApps.addAll(items!!)
        visibleApps.clear()
        visibleApps.addAll(items!!)
    }

    /**
     * Builds the adapter for the sticky-header layout. showSearchHeader and searchText stay at
     * their defaults, so in section mode positions 0 and 1 become the apps header and the filter
     * bar.
     */
    @ExcludeGenerated
    constructor(
        context: Context?,
        items: List<WebAppInfo>?,
        showHeader: Boolean,
        stickyListener: ToggleListener?,
        appTheme: ThemeColors,
        displayUtils: DisplayUtils,
        webAppRepository: WebAppRepository,
        fragmentUtils: FragmentUtils,
        cyroToUtilsMemoryCache: CyroToUtilsMemoryCache,
        webAppUtils: WebAppUtils
    ) : super() {
        this.context = context
        this.appTheme = appTheme
        this.displayUtils = displayUtils
        this.fragmentUtils = fragmentUtils
        this.webAppRepository = webAppRepository
        this.cyroToUtilsMemoryCache = cyroToUtilsMemoryCache
        this.webAppUtils = webAppUtils
        itemWidth = this.displayUtils.getDisplayWidth() / 2
        allApps.clear()
        allApps.addAll(items!!)
        visibleApps.clear()
        visibleApps.addAll(items!!)
        this.useSections = showHeader
        this.stickyListener = stickyListener
    }

    /**
     * Replaces the data and layout flags, then redraws everything. Unlike the constructor, it
     * shows the search row whenever query is non-null, whatever showSearchHeader says.
     */
    fun updateItems(
        items: List<WebAppInfo>?,
        showHeader: Boolean,
        showSearchHeader: Boolean,
        query: String?
    ) {
        // Locking allApps keeps AppFilter.performFiltering, which copies allApps under the same
        // lock, from reading the list between clear and addAll.
        synchronized(allApps) {
            allApps.clear()
            allApps.addAll(items!!)
            visibleApps.clear()
            visibleApps.addAll(items)
        }
        itemWidth = displayUtils.getDisplayWidth() / 2
        useSections = showHeader
        this.showSearchHeader = showSearchHeader
        searchText = query
        searchHeaderShown = query != null
        // Clearing the header flags lets the next getItemCount and getItemViewType pass set them
        // again to match the new layout before any row is bound.
        hasAppsHeader = false
        hasFilterBar = false
        notifyDataSetChanged()
    }

    /**
     * Creates a new [WebAppViewHolder] with the grid or list layout, depending on the saved layout type
     *
     * @param parent the parent view group
     * @return the view holder for the web app item
     */
    fun createWebAppViewHolder(parent: ViewGroup): WebAppViewHolder {
        val holder: WebAppViewHolder
        holder = when {
            // The grid layout sets menuEnabled to true, which makes bindWebAppViewHolder hide the
            // description. The list layout keeps it.
            AppSettings.isGridType() -> {
                WebAppViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_microsection, parent, false),
                    true
                )
            }
            else -> {
                WebAppViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_microlist, parent, false),
                    false
                )
            }
        }
        return holder
    }

    /**
     * Used only in non-section mode, where there are no header rows, so position indexes
     * visibleApps directly.
     */
    @ExcludeGenerated
    fun bindMicroAppViewHolder(position: Int, holder: MicroAppViewHolder) {
        val app = visibleApps[position]
        holder.nameView.text = app.name
        holder.descriptionView.text = app.description
        holder.descriptionView.setSelected(true)
        //For Third Party Apps- need to show pin icon
        val isLocalWebApp: Boolean = webAppUtils.isLocalWebApp(app.url)
        // The pin menu appears only for apps webAppUtils reports as local, and only when they open
        // neither in a browser tab nor standalone.
        if (isLocalWebApp) {
            holder.pinView.visibility = if (app.inAppBrowserTab || app.standalone) View.GONE else View.VISIBLE
        } else {
            holder.pinView.visibility = View.GONE
        }
        // A theme icon wins over a plain icon and is tinted with the theme colours. A plain icon
        // clears the background and tint left from an earlier binding. When neither is set, the
        // view keeps what it already shows.
        if (ObjectHelper.isNotEmpty(app.theme_icon)) {
            holder.iconView.background =
                ResourcesCompat.getDrawable(context!!.resources, R.drawable.rounded_corner, null)
            GlideUtils.loadImage(app.theme_icon, holder.iconView)
            ColoriseUtil.coloriseShapeDrawable(
                holder.iconView, appTheme.secondaryColor,
                appTheme.secondaryColor, 0
            )
            holder.iconView.setColorFilter(appTheme.primaryDarkColor)
        } else if (ObjectHelper.isNotEmpty(app.icon)) {
            holder.iconView.background = null
            holder.iconView.clearColorFilter()
            GlideUtils.loadImage(app.icon, holder.iconView)
        }
        // The popup shows install when webAppUtils reports a first update and clear-cache
        // otherwise, so exactly one of those two is visible. Update visibility is decided
        // separately.
        holder.pinView.setOnClickListener { pinView: View? ->
            val wrapper = ContextThemeWrapper(context, R.style.Milestone)
            val menu = PopupMenu(wrapper, holder.pinView, Gravity.END)
            menu.menuInflater.inflate(R.menu.menu_app_install_or_update, menu.menu)
            val installView = menu.menu.findItem(R.id.menu_install_app)
            val updateView = menu.menu.findItem(R.id.menu_update_app)
            val clearView = menu.menu.findItem(R.id.menu_clear_cache)
            installView.isVisible = webAppUtils.isFirstUpdate(app.url)
            clearView.isVisible = !webAppUtils.isFirstUpdate(app.url)
            updateView.isVisible = webAppUtils.needToShowUpdateButton(app.url)
            // Install and update both go through launchApp, which differ only in the
            // APP_LAUNCH_TYPE string. Clear-cache deletes the app bundle without opening anything.
            menu.setOnMenuItemClickListener { item: MenuItem ->
                if (item.itemId == R.id.menu_clear_cache) {
                    SCLogsManager.getInstance().logInfoCaller(app.name + " - Clearing the App Cache")
                    webAppUtils.deleteAppBundle(app.url)
                } else if (item.itemId == R.id.menu_install_app) {
                    SCLogsManager.getInstance().logInfoCaller(app.name + " - App Install Clicked")
                    launchApp(app, "INSTALL_APP")
                } else if (item.itemId == R.id.menu_update_app) {
                    SCLogsManager.getInstance().logInfoCaller(app.name + " - App Update Clicked")
                    launchApp(app, "UPDATE_APP")
                }
                // Returning true marks every menu click as handled, including ids none of the
                // branches match.
                true
            }
            menu.show()
        }
        // A tap on the row launches the app with the NORMAL_LAUNCH action.
        holder.baseLayout.setOnClickListener { v: View ->
            launchApp(app, "NORMAL_LAUNCH")
        }
    }

    /**
     * Maps the holder's adapter position back to a visibleApps index by subtracting one for each
     * header row present. With both the apps header and the filter bar, adapter position 5 reads
     * index 3. With only the search row, adapter position 1 reads index 0.
     */
    @ExcludeGenerated
    fun bindWebAppViewHolder(holder: WebAppViewHolder) {
        var layoutPosition = holder.adapterPosition
        if (hasAppsHeader) {
            layoutPosition--
        }
        if (hasFilterBar) {
            layoutPosition--
        }
        if (searchHeaderShown) {
            layoutPosition--
        }
        val position = layoutPosition
        val info = visibleApps[position]
        holder.nameView.text = info.name
        // Grid holders, those created with menuEnabled true, hide the description. List holders
        // show it with selection turned on, which lets a marquee-capable text view scroll it.
        if (holder.menuEnabled) {
            holder.descriptionView.visibility = View.GONE
        } else {
            holder.descriptionView.visibility = View.VISIBLE
            holder.descriptionView.text = info.description
            holder.descriptionView.isSelected = true
        }
        // Only the entry named Chats shows an unread badge, read from AppSettings for the cached
        // spot id. A count of "0" hides the badge.
        if (ObjectHelper.isSame(visibleApps[position].name, "Chats")) {
            GlideUtils.loadImage(
                ResourcesCompat.getDrawable(holder.iconView.resources, R.drawable.auto_messages, null),
                holder.iconView
            )
            holder.countView.text = AppSettings.getUnreadCount(cyroToUtilsMemoryCache.spotId)
            if (holder.countView.text.toString().equals("0", ignoreCase = true)) {
                holder.countView.visibility = View.GONE
            } else {
                holder.countView.visibility = View.VISIBLE
            }
        } else {
            holder.countView.visibility = View.GONE
        }
        // Icon choice runs in order: theme icon, then plain icon, then a built-in drawable picked
        // by name for Activity or Feed, Chats, Groups and Bots. Each built-in icon gets the
        // rounded background tinted with the primary colour.
        if (ObjectHelper.isNotEmpty(visibleApps[position].theme_icon)) {
            holder.iconView.background =
                ResourcesCompat.getDrawable(context!!.resources, R.drawable.rounded_corner, null)
            GlideUtils.loadImage(visibleApps[position].theme_icon, holder.iconView)
            val color = ContextCompat.getColor(context!!, R.color.app_primary_color)
            ColoriseUtil.coloriseShapeDrawable(
                holder.iconView, color, ContextCompat.getColor(
                    context!!,
                    R.color.app_primary_color
                ), 0
            )
            holder.iconView.setColorFilter(appTheme.textLightColor)
        } else {
            if (ObjectHelper.isNotEmpty(visibleApps[position].icon)) {
                holder.iconView.background = null
                holder.iconView.clearColorFilter()
                GlideUtils.loadImage(visibleApps[position].icon, holder.iconView)
            } else {
                holder.iconView.background = null
                holder.iconView.clearColorFilter()
                if (ObjectHelper.isSame(visibleApps[position].name, "Activity")
                    || ObjectHelper.isSame(visibleApps[position].name, "Feed")
                ) {
                    holder.iconView.background =
                        ResourcesCompat.getDrawable(context!!.resources, R.drawable.rounded_corner, null)
                    GlideUtils.loadImage(ContextCompat.getDrawable(context!!, R.drawable.feed), holder.iconView)
                    val color = ContextCompat.getColor(context!!, R.color.app_primary_color)
                    ColoriseUtil.coloriseShapeDrawable(
                        holder.iconView, color, ContextCompat.getColor(
                            context!!,
                            R.color.app_primary_color
                        ), 0
                    )
                    holder.iconView.setColorFilter(appTheme.textLightColor)
                }
                if (ObjectHelper.isSame(visibleApps[position].name, "Chats")) {
                    holder.iconView.background =
                        ResourcesCompat.getDrawable(context!!.resources, R.drawable.rounded_corner, null)
                    GlideUtils.loadImage(
                        ContextCompat.getDrawable(context!!, R.drawable.auto_messages),
                        holder.iconView
                    )
                    val color = ContextCompat.getColor(context!!, R.color.app_primary_color)
                    ColoriseUtil.coloriseShapeDrawable(
                        holder.iconView, color, ContextCompat.getColor(
                            context!!,
                            R.color.app_primary_color
                        ), 0
                    )
                    holder.iconView.setColorFilter(appTheme.textLightColor)
                } else if (ObjectHelper.isSame(visibleApps[position].name, "Groups")) {
                    holder.iconView.background =
                        ResourcesCompat.getDrawable(context!!.resources, R.drawable.rounded_corner, null)
                    GlideUtils.loadImage(ContextCompat.getDrawable(context!!, R.drawable.banner), holder.iconView)
                    val color = ContextCompat.getColor(context!!, R.color.app_primary_color)
                    ColoriseUtil.coloriseShapeDrawable(
                        holder.iconView, color, ContextCompat.getColor(
                            context!!,
                            R.color.app_primary_color
                        ), 0
                    )
                    holder.iconView.setColorFilter(appTheme.textLightColor)
                } else if (ObjectHelper.isSame(visibleApps[position].name, "Bots")) {
                    holder.iconView.background =
                        ResourcesCompat.getDrawable(context!!.resources, R.drawable.rounded_corner, null)
                    GlideUtils.loadImage(ContextCompat.getDrawable(context!!, R.drawable.chats), holder.iconView)
                    val color = ContextCompat.getColor(context!!, R.color.app_primary_color)
                    ColoriseUtil.coloriseShapeDrawable(
                        holder.iconView, color, ContextCompat.getColor(
                            context!!,
                            R.color.app_primary_color
                        ), 0
                    )
                    holder.iconView.setColorFilter(appTheme.textLightColor)
                }
            }
        }
        // The click handler captures the index computed at bind time. visibleApps is read again on
        // click, so it reflects the list as it stands then.
        holder.baseLayout.setOnClickListener { v: View? ->
            displayUtils.hideKeyboard(holder.baseLayout)
            val webAppInfo = visibleApps[position]
            // Entries of type MICROAPPS switch tabs inside the current fragment. Every other type
            // stores its id in AppSettings and opens a URL.
            if (ObjectHelper.isSame(webAppInfo.type, "MICROAPPS")) {
                openCyroToSection(position)
            } else {
                AppSettings.setAppId(webAppInfo._id)
                val url = webAppRepository.buildUrl(context!!, webAppInfo)
                // In-app browser apps receive the raw app URL through the listener. The URL built
                // by webAppRepository is used only on the standalone branch.
                if (webAppInfo.inAppBrowserTab) {
                    if (listener == null) {
                        SCLogsManager.getInstance().warnCaller("Listener not attached")
                    } else {
                        listener!!.openUrl(webAppInfo.url)
                    }
                } else if (!webAppInfo.standalone) {
                    val bundle = Bundle()
                    bundle.putString("app_id", webAppInfo._id)
                    bundle.putString("app_name", webAppInfo.name)
                    bundle.putString("app_url", webAppInfo.url.trim { it <= ' ' })
                    fragmentUtils.loadFragmentWithTagForAdd(
                        context as Activity?, MicroAppsFragment::class.java,
                        bundle, true, false
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("app_name", webAppInfo.name)
                    bundle.putString("app_url", url)
                    bundle.putString("app_id", webAppInfo._id)
                    fragmentUtils.loadFragmentWithTagForAdd(
                        context as Activity, ThirdPartyWebFragment::class.java,
                        bundle, true, true
                    )
                }
            }
        }
        // Every web app row shows the menu selector icon, which opens the app menu selector
        // dialog.
        holder.menuSelectorView.visibility = View.VISIBLE
        holder.menuSelectorView.setOnClickListener { v: View? -> showAppMenuSelector() }
    }

    /**
     * Shared launcher for taps and pin menu actions. It stops with a toast when there is no
     * network, then routes to a custom tab, the standalone web fragment or the micro app fragment.
     * The action string is forwarded as APP_LAUNCH_TYPE.
     */
    @ExcludeGenerated
    private fun launchApp(appInfo: WebAppInfo, action: String) {
        if (context == null) {
            return
        }
        if (!NetworkUtils.instance.isNetworkConnected()) {
            SCLogsManager.getInstance().logInfoCaller(appInfo.name + " - No Internet Connection")
            Toast.makeText(
                context!!,
                context!!.getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AppSettings.setAppId(appInfo._id)
        val url = webAppRepository.buildUrl(context!!, appInfo)
        if (appInfo.inAppBrowserTab) {
            // Custom tabs open through the fragment currently shown. When there is none, the tap
            // does nothing.
            val fragment = fragmentUtils.getCurrentFragment(context as FragmentActivity?)
            if (fragment != null) {
                fragment.openUrlInCustomTab(appInfo.url)
            }
        } else if (appInfo.standalone) {
            val bundle = Bundle()
            bundle.putString("app_name", appInfo.name)
            bundle.putString("app_url", url)
            bundle.putString("app_id", appInfo._id)
            bundle.putString("APP_LAUNCH_TYPE", action)
            fragmentUtils.loadFragmentWithTagForAdd(
                context as Activity?, ThirdPartyWebFragment::class.java,
                bundle, true, true
            )
        } else {
            val bundle = Bundle()
            bundle.putString("app_id", appInfo._id)
            bundle.putString("app_name", appInfo.name)
            bundle.putString("app_url", appInfo.url)
            bundle.putString("APP_LAUNCH_TYPE", action)
            fragmentUtils.loadFragmentWithTagForAdd(
                context as Activity?, MicroAppsFragment::class.java,
                bundle, true, false
            )
        }
    }

    /**
     * Maps the four built-in entry names to tab switches on CyroToFragment. Any other name, or a
     * current fragment of another type, does nothing.
     */
    @ExcludeGenerated
    private fun openCyroToSection(position: Int) {
        val fragment = fragmentUtils.getCurrentFragment(context as FragmentActivity?)
        if (ObjectHelper.isSame(visibleApps[position].name, "Feed")) {
            if (fragment is CyroToFragment) {
                fragment.openFeedTab()
            }
        } else if (ObjectHelper.isSame(visibleApps[position].name, "Chats")) {
            if (fragment is CyroToFragment) {
                fragment.openChatTab()
            }
        } else if (ObjectHelper.isSame(visibleApps[position].name, "Groups")) {
            if (fragment is CyroToFragment) {
                fragment.openGroups()
            }
        } else if (ObjectHelper.isSame(visibleApps[position].name, "Bots")) {
            if (fragment is CyroToFragment) {
                fragment.openBrameRio()
            }
        }
    }

    /**
     * The context must be an AppCompatActivity, otherwise the cast throws a ClassCastException.
     */
    @ExcludeGenerated
    private fun showAppMenuSelector() {
        val selectorFragment = AppMenuSelectorFragment()
        selectorFragment.show(
            (context as AppCompatActivity).supportFragmentManager,
            selectorFragment.tag
        )
    }

    /**
     * Converts a visibleApps index to an adapter position by adding the header row count, then
     * requests a partial rebind. With both section headers present, index 0 becomes position 2.
     * Only the APP_COUNT_PAYLOAD payload, matched case-insensitively, with an index below the list
     * size triggers notifyItemChanged.
     */
    fun notifyAppCountChanged(position: Int, payload: String) {
        var position = position
        var headerCount = 0
        if (hasAppsHeader) {
            headerCount++
        }
        if (hasFilterBar) {
            headerCount++
        }
        if (searchHeaderShown) {
            headerCount++
        }
        position += headerCount
        if (ObjectHelper.isNotEmpty(payload) && payload.equals("APP_COUNT_PAYLOAD", ignoreCase = true)) {
            // position minus headerCount is the original index, so this is a plain bounds check on
            // visibleApps.
            if (ObjectHelper.getSize(visibleApps) > position - headerCount) {
                notifyItemChanged(position, payload)
            }
        }
    }

    /**
     * Shows a loading state while the search text is null or empty, and otherwise shows that text
     * as the card value.
     */
    @ExcludeGenerated
    fun bindSearchViewHolder(holder: SearchViewHolder) {
        if (ObjectHelper.isEmpty(searchText)) {
            holder.searchView.showLoading()
        } else {
            holder.searchView.setCardValue(searchText)
        }
    }

    @ExcludeGenerated
    fun createAppsHeaderView(): AppsHeaderView {
        return AppsHeaderView(context, null)
    }

    /**
     * Position 0 counts as the header only when the layout has no search row. onBindViewHolder
     * checks this only in that case.
     */
    fun isAppsHeaderPosition(position: Int): Boolean {
        return position == 0
    }

    /**
     * Goes through getItemViewType, which may set searchHeaderShown as a side effect.
     */
    fun isSearchPosition(position: Int): Boolean {
        return getItemViewType(position) == SEARCH
    }

    @ExcludeGenerated
    fun createSearchView(): WebContentView {
        return WebContentView(context, null)
    }

    fun setInAppBrowserListener(listener: InAppBrowserListener?) {
        this.listener = listener
    }

    /**
     * The sticky header helper uses this to decide which row to pin. Calling it for position 1 in
     * header mode also sets hasFilterBar.
     */
    override fun isFilterPosition(position: Int): Boolean {
        return getItemViewType(position) == FILTER
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * Ids equal positions, so an app gets a different id once filtering or updates move it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Section mode with a search header gives one row for the search header when it is shown plus
     * one per app, so 4 apps give 5 and an empty list gives 1. Section mode without it always adds
     * the apps header and filter bar, so 4 apps give 6 and an empty list still gives 2.
     * Non-section mode returns the app count.
     */
    override fun getItemCount(): Int {
        if (useSections) {
            if (showSearchHeader) {
                val count = if (searchHeaderShown) 1 else 0
                return if (ObjectHelper.isNotEmpty(visibleApps)) {
                    count + visibleApps.size
                } else count
            }
            // These flags are set here rather than during binding so that the offsets already hold
            // when bindWebAppViewHolder first runs.
            hasAppsHeader = true
            hasFilterBar = true
            var items = 0
            if (hasAppsHeader) {
                items++
            }
            if (hasFilterBar) {
                items++
            }
            if (ObjectHelper.isNotEmpty(visibleApps)) {
                items += visibleApps.size
            }
            return items
        } else {
            return visibleApps.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This default matches none of APPS_BAR, FILTER or SEARCH, so onCreateViewHolder treats it
        // as an app row.
        var type = 121212123
        if (useSections) {
            if (showSearchHeader) {
                // Position 0 becomes the search row only when search text exists, and reporting it
                // also records searchHeaderShown for the offset arithmetic.
                if (searchText != null) {
                    if (position == 0) {
                        searchHeaderShown = true
                        type = SEARCH
                    }
                }
                return type
            }
            if (isAppsHeaderPosition(position)) {
                hasAppsHeader = true
                type = APPS_BAR
            } else if (position == 1) {
                hasFilterBar = true
                type = FILTER
            }
        } else {
            // Non-section mode falls back to the RecyclerView default of 0. onCreateViewHolder
            // ignores the type there anyway.
            type = super.getItemViewType(position)
        }
        return type
    }

    @ExcludeGenerated
    fun createFilterView(): PlaceholderView {
        return PlaceholderView(context, null)
    }

    /**
     * Raised elevation draws the pinned header above the scrolling rows. The listener is told it
     * became visible.
     */
    override fun onStickyHeaderShown(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 100.0f)
        if (stickyListener != null) {
            stickyListener!!.setVisible(true)
        }
    }

    /**
     * Elevation returns to 0 so the header sits flush with the list again.
     */
    override fun onStickyHeaderHidden(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 0f)
        if (stickyListener != null) {
            stickyListener!!.setVisible(false)
        }
    }

    /**
     * In search mode any non-SEARCH type gets an app holder. In header mode APPS_BAR and FILTER
     * get their own holders. Non-section mode always inflates the install-app layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (useSections) {
            return if (showSearchHeader) {
                if (viewType == SEARCH) {
                    SearchViewHolder(createSearchView())
                } else {
                    createWebAppViewHolder(parent)
                }
            } else {
                when (viewType) {
                    APPS_BAR -> {
                        AppsHeaderViewHolder(createAppsHeaderView())
                    }
                    FILTER -> {
                        FilterViewHolder(createFilterView())
                    }
                    else -> {
                        createWebAppViewHolder(parent)
                    }
                }
            }
        } else {
            return MicroAppViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_install_microapp, parent, false)
            )
        }
    }

    /**
     * Dispatches on the holder class rather than the view type. In header mode, app holders at
     * positions 0 or 1 are skipped, since those positions belong to the header and filter rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MicroAppViewHolder) {
            bindMicroAppViewHolder(position, holder)
        } else if (holder is WebAppViewHolder) {
            if (showSearchHeader) {
                bindWebAppViewHolder(holder)
            } else if (isAppsHeaderPosition(position) || isFilterPosition(position)) {
                // Do nothing
            } else {
                bindWebAppViewHolder(holder)
            }
        } else if (holder is SearchViewHolder) {
            bindSearchViewHolder(holder)
        } else if (holder is AppsHeaderViewHolder) {
            holder.bindHeader()
        } else if (holder is FilterViewHolder) {
            holder.bindFilterView()
        }
    }

    /**
     * An empty payload list delegates to super, which performs the full bind. Otherwise each
     * APP_COUNT_PAYLOAD refreshes only the unread badge, without reloading icons or click
     * handlers.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (`object` in payloads) {
                if (holder is WebAppViewHolder) {
                    if (`object` == "APP_COUNT_PAYLOAD") {
                        val count = AppSettings.getUnreadCount(cyroToUtilsMemoryCache.spotId)
                        if (count.equals("0", ignoreCase = true)) {
                            holder.countView.visibility = View.GONE
                        } else {
                            holder.countView.visibility = View.VISIBLE
                            holder.countView.text = count
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it alter the displayed rows
     * without any change notification.
     */
    fun getVisibleApps(): MutableList<WebAppInfo> {
        return visibleApps
    }

    /**
     * Colours come from the theme at creation. menuEnabled records whether the grid layout was
     * inflated.
     */
    inner class WebAppViewHolder(convertView: View, val menuEnabled: Boolean) : RecyclerView.ViewHolder(convertView) {
        val baseLayout: ViewGroup = convertView.findViewById(R.id.base_layout)
        val nameView: SCTextView = convertView.findViewById(R.id.app_name)
        val descriptionView: SCTextView = convertView.findViewById(R.id.app_desc)
        val iconView: ImageView = convertView.findViewById(R.id.app_icon)
        val countView: SCTextView = convertView.findViewById(R.id.app_count)
        val menuSelectorView: ImageView = convertView.findViewById(R.id.menu_selector)

        init {
            menuSelectorView.visibility = View.VISIBLE
            ColoriseUtil.coloriseText(nameView, appTheme.textDarkColor)
            ColoriseUtil.coloriseText(descriptionView, appTheme.textLightColor)
            ColoriseUtil.coloriseText(
                countView,
                ContextCompat.getColor(context!!, R.color.app_highlight_color)
            )
            ColoriseUtil.coloriseBackgroundView(baseLayout, appTheme.lightColor)
            ColoriseUtil.coloriseImageView(menuSelectorView, appTheme.textDarkGrayColor)
        }
    }

    /**
     * Row height is fixed to itemWidth at creation, so on a 1080 px wide display each install row
     * is 540 px tall.
     */
    inner class MicroAppViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val baseLayout: RelativeLayout = convertView.findViewById(R.id.base_layout)
        val nameView: SCTextView = convertView.findViewById(R.id.app_name)
        val descriptionView: SCTextView = convertView.findViewById(R.id.app_desc)
        val iconView: ImageView = convertView.findViewById(R.id.app_icon)
        val pinView: ImageView = convertView.findViewById(R.id.micro_app_pin)

        init {
            baseLayout.layoutParams.height = itemWidth
            ColoriseUtil.coloriseText(nameView, appTheme.textDarkColor)
            ColoriseUtil.coloriseText(descriptionView, appTheme.lightGrayAltColor)
            ColoriseUtil.coloriseBackgroundView(baseLayout, context!!.getColor(R.color.app_highlight_color))
        }
    }

    /**
     * Creates a new view holder to hold the sticky filter view inside
     */
    inner class FilterViewHolder(stickyFilterView: PlaceholderView) : RecyclerView.ViewHolder(stickyFilterView) {
        val cardButton: CheckBox = stickyFilterView.findViewById(R.id.cardBtn)
        val listButton: CheckBox = stickyFilterView.findViewById(R.id.listBtn)

        /**
         * The two check boxes act as a pair. Tapping one keeps it checked and saves the mode that
         * createWebAppViewHolder reads for new holders. The sticky listener is disabled for grid
         * and enabled for list.
         */
        fun bindFilterView() {
            cardButton.isChecked = AppSettings.isGridType()
            cardButton.setOnClickListener { v: View? ->
                cardButton.isChecked = true
                AppSettings.setGridType(true)
                if (stickyListener != null) {
                    stickyListener!!.setEnabled(false)
                }
            }
            listButton.isChecked = !AppSettings.isGridType()
            listButton.setOnClickListener { v: View? ->
                listButton.isChecked = true
                AppSettings.setGridType(false)
                if (stickyListener != null) {
                    stickyListener!!.setEnabled(true)
                }
            }
        }
    }

    /**
     * Creates a new view holder to hold the sticky header view inside
     */
    inner class AppsHeaderViewHolder(appsHeaderView: AppsHeaderView) :
        RecyclerView.ViewHolder(appsHeaderView) {
        private val containerView: View = appsHeaderView.findViewById(R.id.textUpdateApp)
        private val headerView: AppsHeaderView = appsHeaderView
        private val actionView: View = headerView.findViewById(R.id.llInfo)
        private val titleView: TextView = headerView.findViewById(R.id.tvTitle)

        /**
         * The title shows the cached spot name, and the action area asks the sticky listener to
         * dismiss.
         */
        fun bindHeader() {
            titleView.text = cyroToUtilsMemoryCache.spotName
            actionView.setOnClickListener { v: View? ->
                if (stickyListener != null) {
                    stickyListener!!.onDismissed()
                }
            }
        }

        /**
         * The look is fixed when the holder is created. A non-empty list gives a 100 dp header
         * with the action visible, and an empty list gives a 46 dp error-styled header with the
         * action hidden.
         */
        init {
            if (visibleApps.size > 0) {
                actionView.visibility = View.VISIBLE
                containerView.setBackgroundResource(R.drawable.ic_apps_header_background)
                if (containerView.layoutParams != null) {
                    containerView.layoutParams.height = displayUtils.convertDpToPixel(100f)
                    containerView.requestLayout()
                }
            } else {
                actionView.visibility = View.GONE
                containerView.setBackgroundResource(R.drawable.ic_apps_header_background_error)
                if (containerView.layoutParams != null) {
                    containerView.layoutParams.height = displayUtils.convertDpToPixel(46f)
                    containerView.requestLayout()
                }
            }
        }
    }

    /**
     * Wraps the web content view used for the search row, which bindSearchViewHolder fills.
     */
    inner class SearchViewHolder(searchWebview: WebContentView) : RecyclerView.ViewHolder(searchWebview) {
        val searchView: WebContentView = searchWebview
    }

    /**
     * This class will handle filtering the list of web app items based on name
     */
    @ExcludeGenerated
    private inner class AppFilter : Filter() {
        /**
         * Android calls this on a worker thread, so it works on a copy of allApps taken under the
         * lock. It keeps apps whose lowercased name contains the lowercased constraint, using the
         * default locale, so "Ch" matches "Chats".
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterText = constraint.toString().lowercase(Locale.getDefault())
            val filterResults = FilterResults()
            val webAppInfos = synchronized(allApps) { ArrayList(allApps) }
            val count = webAppInfos.size
            val contactList = ArrayList<WebAppInfo>(count)
            for (index in 0 until count) {
                if (webAppInfos[index].name.lowercase(Locale.getDefault())
                        .contains(filterText.lowercase(Locale.getDefault()))
                ) {
                    contactList.add(webAppInfos[index])
                }
            }
            filterResults.values = contactList
            filterResults.count = contactList.size
            return filterResults
        }

        /**
         * Runs on the main thread. It replaces visibleApps with the matches, redraws everything
         * and shows a toast when nothing matched. Any exception is logged rather than rethrown.
         */
        override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
            try {
                visibleApps.clear()
                visibleApps.addAll(filterResults.values as ArrayList<WebAppInfo>)
                notifyDataSetChanged()
                if (visibleApps.isEmpty()) {
                    Toast.makeText(context, context!!.getString(R.string.no_apps_found), Toast.LENGTH_SHORT).show()
                }
            } catch (exception: Exception) {
                Logger.errorThrowable(exception)
                SCLogsManager.getInstance().logErrorThrowable(exception)
            }
        }
    }

    /**
     * Receives the app's raw URL when an in-app browser tab app is tapped.
     */
    interface InAppBrowserListener {
        fun openUrl(url: String?)
    }

    /**
     * Row view type ids. They differ from each other and from the default type in getItemViewType.
     */
    companion object {
        // TYPES FOR VIEW
        private const val APPS_BAR = 121212121
        private const val FILTER = 121212122
        private const val SEARCH = 121212124
    }
}
