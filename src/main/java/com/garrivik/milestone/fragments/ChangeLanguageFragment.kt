package com.garrivik.milestone.fragments

import app.adapters.LanguageAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LoadingErrorBinding
import com.squareup.otto.Subscribe
import app.callback.ChatBotFormCallback
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.RecycleEmptyErrorView
import com.garrivik.milestone.views.custom.LoadingButton
import app.config2.AppContext
import event.LanguageSuccessEvent
import app.events.SharedComponentHolder
import kotlinx.coroutines.launch
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import res.ArrayIds
import res.ColorIds
import app.res.MenuIds
import res.StringIds
import res.StyleIds
import app.res.ViewIds
import app.theme.ThemeColors
import translate.CommentActions
import app.user.api.UserRequestManager

/**
 * Lists selectable languages in one of two modes: inline translation, where the list is fetched
 * asynchronously and applied without a restart, or app locale, where the list comes from resources
 * and applying restarts the app.
 */
class ChangeLanguageFragment : BaseFragment(), ChatBotFormCallback {

    // UI Components
    private lateinit var fragmentChangeLanguageBinding: LoadingErrorBinding

    private lateinit var mLanguageRecyclerView: RecycleEmptyErrorView

    private lateinit var mApplyLayout: LinearLayout
    private lateinit var mApplyBtn: LoadingButton
    private var inlineLanguageMode = false
    private var defaultTheme = false

    // Adapters, Listeners and Managers
    private var adapter: LanguageAdapter? = null
    private var filterListener: Filter.FilterListener? = null
    private var searchView: SearchView? = null
    private var searchQuery: String? = null

    private var languages = ArrayList<Languages>()

    // Fields
    private var currentLanguageCode: String? = null

    /**
     * Load the list of languages available for the application
     * @return - a list of Languages objects, the current locale's language marked as selected.
     */
    private fun loadLanguages(): ArrayList<Languages> {
        val languageList = ArrayList<Languages>()
        val spot = CyroToUtilsMemoryCache.getInstance().spot
        val languages: Array<String>
        val languageCodes: Array<String>
        val scriptLanguages: Array<String>
        // A null spot or parentProduct compares unequal here, as does any other case of "PRO", so
        // those fall through to the Dim arrays.
        if (spot?.parentProduct.equals("PRO")) {
            languages = mApplyLayout.context.resources.getStringArray(ArrayIds.availableLanguagesPro)
            languageCodes = mApplyLayout.context.resources.getStringArray(ArrayIds.availableLanguageCodesPro)
            scriptLanguages = mApplyLayout.context.resources.getStringArray(ArrayIds.availableScriptLanguagesPro)
        } else {
            languages = mApplyLayout.context.resources.getStringArray(ArrayIds.availableLanguagesDim)
            languageCodes = mApplyLayout.context.resources.getStringArray(ArrayIds.availableLanguageCodesDim)
            scriptLanguages = mApplyLayout.context.resources.getStringArray(ArrayIds.availableScriptLanguagesDim)
        }
        val length = languages.size

        // The three arrays are parallel: entry i of languages, languageCodes and scriptLanguages
        // describe one language, and only languages.size drives the loop, so the other two arrays
        // must be at least as long or this throws. If LocaleManager's language is "fr" and the
        // codes are ["en","fr"], the second entry is selected and currentLanguageCode becomes
        // "fr".
        for (languageChecker in 0 until length) {
            var isSelected = false
            if (LocaleManager.getInstance().language == languageCodes[languageChecker]) {
                isSelected = true
                currentLanguageCode = languageCodes[languageChecker]
            }
            val language = Languages(languageCodes[languageChecker], languages[languageChecker], scriptLanguages[languageChecker], isSelected)
            languageList.add(language)
        }
        return languageList
    }

    /**
     * Set up the main recycler view and load available languages.
     */
    private fun setupRecyclerView() {
        val context = mLanguageRecyclerView.context
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = LanguageAdapter(defaultTheme, requireContext())

        // Show the apply button only when a language other than the current one is selected
        adapter?.setOnLanguageSelectedListener(object : LanguageAdapter.OnLanguageSelectedListener {
            override fun onLanguageSelected(selectedLanguageCode: String) {
                // currentLanguageCode stays null in inline mode and when no code matches the
                // locale, so then any selection shows the button. With current "fr", picking "en"
                // shows it and picking "fr" again hides it.
                setApplyLayoutVisible(selectedLanguageCode != currentLanguageCode)
            }
        })
        mLanguageRecyclerView.layoutManager = layoutManager
        mLanguageRecyclerView.adapter = adapter
        // Show progress bar
        showProgress()

        // Load language list
        if (inlineLanguageMode) {
            // Fetch the supported languages asynchronously
            lifecycleScope.launch { CommentActions.getInstance().fetchSupportedLanguage("en") }
        } else {
            // Load the available languages from resources
            languages = loadLanguages()
            adapter?.setData(languages)
            mLanguageRecyclerView.setEmptyView(fragmentChangeLanguageBinding.messageText)
            // hide progress bar
            hideProgress()
        }
    }

    /**
     * Set the Apply button (layout) VISIBLE or GONE
     * @param isVisible - true for VISIBLE, false for GONE
     */
    private fun setApplyLayoutVisible(isVisible: Boolean) {
        mApplyLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Apply the selected language
     * @param isInlineLanguageMode - true to apply it as the inline translation language,
     * false to change the app locale and restart the app
     */
    fun applyLanguage(isInlineLanguageMode: Boolean) {
        // Throws if the adapter is gone or nothing is selected; the Apply button only appears
        // after a selection reaches the listener above.
        val languageCode = adapter?.getSelectedLanguage()?.language!!
        if (isInlineLanguageMode) {
            // Applying the inline translation language
            AppSettings.setInlineLang(languageCode)
            CommentActions.getInstance().updateSupportedLanguage(languageCode)
            UserRequestManager.getInstance().updateLanguage(languageCode)
            Toast.makeText(activity, getString(StringIds.languageUpdated), Toast.LENGTH_SHORT).show()
        } else {
            // App locale restart
            LocaleManager.getInstance().setNewLocale(context, languageCode)
            val intent = Intent()
            // Clear the actions
            intent.action = ""
            intent.putExtra("IS_FROM_CONTENT_SHARING", false)
            intent.putExtra("normal_start", true)
            intent.putExtra("loadSignIn", false)
            intent.putExtra("BUNDLE_RESTART_OFFLINE", true)
            // Apply app theme to the application context
            AppContext.getInstance().getApplicationContext().setTheme(StyleIds.appTheme)
            // Save application language locale to preference before restarting the app
            SecurePrefs.putString("APP_LOCALE", languageCode)
            // Restart into the home activity
            val context = context
            // When the fragment is detached, the locale and preference are already saved but no
            // restart happens.
            if (context != null) {
                intent.setClass(context, HomeActivity::class.java)
                // TaskStackBuilder.startActivities clears the existing task, so every screen is
                // rebuilt under the new locale, with HomeActivity on top of the root activity.
                val builder = TaskStackBuilder.create(context)
                builder.addNextIntent(Intent(activity, BaseApplication.getRootActivityClass()))
                builder.addNextIntent(intent)
                builder.startActivities()
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // ******************** Fragment operation methods ******************* //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Register event bus
     */
    fun registerEventBus() {
        Logger.debugCaller("registering event bus")
        // Unregister runs from both onDestroyView and onDestroy, so whatever the bus throws on a
        // repeated or missing registration is logged here, not rethrown.
        try {
            SharedComponentHolder.getComponent().register(this)
        } catch (exception: Exception) {
            SCLogsManager.getInstance().errorThrowable(exception)
        }
    }

    /**
     * Unregister the event bus
     */
    fun unregisterEventBus() {
        Logger.debugCaller("unregistering event bus")
        try {
            SharedComponentHolder.getComponent().unregister(this)
        } catch (exception: Exception) {
            SCLogsManager.getInstance().errorThrowable(exception)
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // ************************* Android lifecycle ************************* //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Called when the fragment is created initially
     * @param savedInstanceState - bundle value which returns the saved instance state
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Create the options menu for search and set the view for a search field.
     *
     */
    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.languageMenu, menu)
        val menuItem = menu.findItem(ViewIds.search)
        val searchManager = menuItem.actionView
        // Getting the search view from action menu item
        searchView = searchManager as SearchView
        searchView?.setQueryHint(getString(StringIds.searchHint))
        // Assign listener for search view state change
        searchView?.setOnSearchClickListener { view -> setToolbarTitle(" ") }
        // Assign listener for search view close
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                setToolbarTitle(getString(StringIds.changeLanguageTitle))
                // Returning false keeps SearchView's own close handling of clearing and collapsing
                // the field.
                return false
            }
        })
        // Lifts the default width cap so the field can span the whole toolbar.
        searchView?.setMaxWidth(Integer.MAX_VALUE)
        if (!ObjectHelper.isEmpty(searchQuery)) {
            // Set search query and enable write the query
            searchView?.setQuery(searchQuery, false)
            searchView?.isIconified = false
        }

        // attaching query listener
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Kept so the query survives the menu being created again.
                searchQuery = query
                adapter?.getFilter()?.filter(query, filterListener)
                // Hide keyboard
                DisplayUtils.getInstance().hideKeyboard(searchView)
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                searchQuery = query
                adapter?.getFilter()?.filter(query, filterListener)
                return false
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentChangeLanguageBinding = LoadingErrorBinding.inflate(inflater, container, false)
        return fragmentChangeLanguageBinding.root
    }

    /**
     * Called when the fragment is destroyed
     */
    override fun onDestroy() {
        // UnRegister event bus
        unregisterEventBus()
        super.onDestroy()
    }

    /**
     * Called when the fragment is destroying the view
     */
    override fun onDestroyView() {
        // UnRegister event bus
        unregisterEventBus()
        // Destroying adapter and other resource holders
        adapter = null
        filterListener = null
        // Hide keyboard and remove the listeners
        DisplayUtils.getInstance().hideKeyboard(searchView)
        if (searchView != null) {
            searchView?.setOnQueryTextListener(null)
            searchView?.setOnSearchClickListener(null)
            searchView?.setOnCloseListener(null)
        }
        super.onDestroyView()
    }

    /////////////////////////////////////////////////////////////////////////
    // ************************* Event handlers ************************* //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Handler for [LanguageSuccessEvent] event
     * @param languageSuccessEvent - [LanguageSuccessEvent] object containing languages
     */
    @Subscribe
    fun onLanguageSuccess(languageSuccessEvent: LanguageSuccessEvent) {
        SCLogsManager.getInstance().debugCaller("languageSuccessEvent")
        // Needs to be on UI thread
        runOnUi {
            // Replaces the adapter data without touching the languages field, which is only filled
            // in resource mode.
            adapter?.setData(languageSuccessEvent.languages)
            mLanguageRecyclerView.setEmptyView(fragmentChangeLanguageBinding.messageText)
            // Hide progress bar
            hideProgress()
        }
    }

    /**
     * Called when the fragment becomes active
     */
    override fun onResume() {
        super.onResume()
        // Perform after resume operation
        onFragmentResumed()
    }

    /**
     * Called when the fragment view is created
     * @param view - current view
     * @param savedInstanceState - bundle instance containing save state
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Register event bus; onDestroyView unregisters it, so each new view registers again
        registerEventBus()
        // Fetching arguments
        if (arguments != null) {
            // Both flags stay false when no arguments or keys are given.
            inlineLanguageMode = requireArguments().getBoolean("inline_language_mode", false)
            defaultTheme = requireArguments().getBoolean("default_theme", false)
        }
        // Linking UI components
        mApplyLayout = view.findViewById(ViewIds.applyLayout)
        mApplyBtn = view.findViewById(ViewIds.btnActionApply)
        mLanguageRecyclerView = view.findViewById(ViewIds.languageList)

        // Apply button
        mApplyBtn.setButtonText(getString(StringIds.applyFilter))
        mApplyBtn.setButtonOnClickListener { applyLanguage(inlineLanguageMode) }
        if (defaultTheme) {
            mApplyBtn.setButtonColor(ContextCompat.getColor(mApplyBtn.context, ColorIds.accent))
        } else {
            mApplyBtn.setButtonColor(ThemeColors.getInstance(mApplyBtn.context).primaryColor)
        }
        mApplyBtn.setTextColor(ContextCompat.getColor(mApplyBtn.context, ColorIds.buttonText))
        // Coloring progress bar
        val progressBar = fragmentChangeLanguageBinding.progressBar
        ColoriseUtil.coloriseProgressDrawable(progressBar, ThemeColors.getInstance(progressBar.context).primaryColor)
        // recycler view apply button default visibility
        setApplyLayoutVisible(false)
        // Setting up recycler view
        setupRecyclerView()
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Toolbar color depends on whether the default theme is used
        val toolbarColor = if (defaultTheme) {
            // Setting the default toolbar color
            ContextCompat.getColor(requireContext(), ColorIds.toolbarBackground)
        } else {
            ThemeColors.getInstance(requireContext()).primaryDarkColor
        }
        applyToolbarBackground(toolbarColor)
        // Set toolbar title
        setToolbarTitle(getString(StringIds.changeLanguageTitle))
    }

    /////////////////////////////////////////////////////////////////////////
    // ************************ Progress indicator ************************ //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Show progress bar
     */
    fun showProgress() {
        fragmentChangeLanguageBinding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Hide progress bar
     */
    fun hideProgress() {
        // Posted to the UI thread so it can be called from the event handler or any thread;
        // showProgress is not wrapped and must be called on the UI thread.
        runOnUi {
            fragmentChangeLanguageBinding.progressBar.visibility = View.GONE
        }
    }

    companion object
}
