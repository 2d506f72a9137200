/*
 * Shows a language settings screen with a display-language row, an inline-translation row and an
 * auto-translate switch, and opens ChangeLanguageFragment from either row. onViewCreated calls
 * readArguments first, so defaultTheme is known before bindViews decides whether the inline row
 * shows, before toggleKeyboard picks colors and before onFragmentResumed picks the toolbar color.
 * loadSelectedLanguage reads the inline language name on the IO dispatcher, then on the main
 * thread matches the current locale against code and name arrays to fill both labels. Returning to
 * the screen refreshes the toolbar, and the hidden-to-shown path also reloads the labels.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.callback.ChatBotFormCallback
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppSettings
import res.R
import app.theme.GenericSpotTheme
import theme.LightSpotTheme
import app.theme.ThemeColors
import translate.CommentActions
import app.user.api.UserRequestManager

/**
 * A Fragment for language options.
 */
class LanguageOptionFragment : BaseFragment(), ChatBotFormCallback, View.OnClickListener {

    private var switchChecked = false
    /**
     * Set only from the "default_theme" argument and false when it is absent; it controls
     * inline-row visibility, colors and toolbar, and is forwarded to ChangeLanguageFragment.
     */
    private var defaultTheme = false
    private lateinit var layoutDisplayLanguage: ConstraintLayout
    private lateinit var tvDisplayLanguage: SCTextView
    private lateinit var tvSelectedLanguage: SCTextView
    private lateinit var tvLanguageDescription: SCTextView
    private lateinit var layoutInlineTranslation: ConstraintLayout
    private lateinit var tvInlineTranslation: SCTextView
    private lateinit var tvSelectedInlineTranslation: SCTextView
    private lateinit var tvInlineTranslationDescription: SCTextView

    private fun bindViews(view: View) {
        // Assign views using findViewById
        layoutDisplayLanguage = view.findViewById(R.id.layout_display_language)
        tvDisplayLanguage = view.findViewById(R.id.tv_display_language)
        tvSelectedLanguage = view.findViewById(R.id.tv_selected_language)
        tvLanguageDescription = view.findViewById(R.id.tv_display_language_description)
        layoutInlineTranslation = view.findViewById(R.id.layout_inline_translation)
        tvInlineTranslation = view.findViewById(R.id.tv_inline_translation)
        tvSelectedInlineTranslation = view.findViewById(R.id.tv_selected_inline_translation)
        tvInlineTranslationDescription = view.findViewById(R.id.tv_inline_translation_description)

        // The inline row is visible only when the cache reports translation enabled and
        // defaultTheme is false. For example, translation enabled with defaultTheme true gives
        // GONE, and translation disabled gives GONE whatever the theme.
        val cyroToUtilsCache = CyroToUtilsMemoryCache.getInstance()
        val translate = cyroToUtilsCache.isTranslateEnabled
        if (translate) {
            val hide = defaultTheme
            if (hide) {
                layoutInlineTranslation.visibility = View.GONE
            } else {
                layoutInlineTranslation.visibility = View.VISIBLE
            }
        } else {
            layoutInlineTranslation.visibility = View.GONE
        }

    }

    /**
     * Removes the listeners setupListeners attached to the two rows; onDestroyView calls it before
     * super.onDestroyView.
     */
    private fun unbindClickListeners() {
        (view?.findViewById<ConstraintLayout>(R.id.layout_display_language) as ConstraintLayout)
            .setOnClickListener(null)
        (view?.findViewById<ConstraintLayout>(R.id.layout_inline_translation) as ConstraintLayout)
            .setOnClickListener(null)
    }


    /**
     * Applies a color set to the root view. The Generic toggle colors are used when "fromChat" is
     * true or defaultTheme is false; Light colors are used only for default_theme true with
     * fromChat false or missing.
     */
    private fun toggleKeyboard() {
        val generalSettings = view
        if (generalSettings != null) {
            val fromChat = arguments?.getBoolean("fromChat", false) ?: false
            if (fromChat || !defaultTheme) {
                GenericSpotTheme.from(context).applyToggleColors(generalSettings)
            } else {
                LightSpotTheme.from(context).applyLightColors(generalSettings)
            }
        }
    }

    private fun setupListeners() {
        (view?.findViewById<ConstraintLayout>(R.id.layout_display_language) as ConstraintLayout)
            .setOnClickListener(this)
        (view?.findViewById<ConstraintLayout>(R.id.layout_inline_translation) as ConstraintLayout)
            .setOnClickListener(this)
        // The same switch is looked up twice; the listener is attached before the stored value is
        // applied.
        val checkbox = view?.findViewById<SwitchCompat>(R.id.toggle_translate) as SwitchCompat
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            //Update auto translate setting
            AppSettings.setAutoTranslateEnabled(isChecked)

            // The new state is saved through AppSettings and also sent through UserRequestManager
            // on every change.
            UserRequestManager.getInstance().updateAutoTranslate(isChecked)

            switchChecked = isChecked
        }

        val checkbox2 = view?.findViewById<SwitchCompat>(R.id.toggle_translate) as SwitchCompat
        // Because the listener is already attached, this assignment triggers it whenever the
        // stored value differs from the switch's current state, writing the value back and calling
        // updateAutoTranslate again.
        checkbox2.isChecked = AppSettings.isAutoTranslateEnabled()
    }

    /**
     * getBoolean defaults to false for a missing key; with no arguments at all defaultTheme keeps
     * its false initial value.
     */
    private fun readArguments() {
        arguments?.let {
            defaultTheme = (it.getBoolean("default_theme"))
        }

    }

    /**
     * Both rows open ChangeLanguageFragment. The display row passes default_theme, and the inline
     * row passes inline_language_mode=true instead. Both paths are skipped when the fragment is
     * detached or has no activity.
     */
    override fun onClick(view: View?) {
        val id: Int? = view?.id
        when (id) {
            R.id.layout_display_language -> {
                SCLogsManager.getInstance().infoCaller("Clicked Change Language Menu Option")
                if (isAdded && activity != null) {
                    val args = Bundle()
                    args.putBoolean(
                        "default_theme", defaultTheme
                    )
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        ChangeLanguageFragment::class.java,
                        args, true, false
                    )
                }
            }

            R.id.layout_inline_translation -> {
                SCLogsManager.getInstance().infoCaller("Clicked Change Language Menu Option")
                if (isAdded && activity != null) {
                    val args = Bundle()
                    args.putBoolean(
                        "inline_language_mode", true
                    )
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        ChangeLanguageFragment::class.java,
                        args, true, false
                    )
                }
            }
        }
        // Runs after the when block for any click, so the network toast can appear even after
        // navigation has already started; it does not block navigation.
        if (!NetworkUtils.instance.isNetworkConnected()) {
            Toast.makeText(
                activity, R.string.network_not_available, Toast.LENGTH_SHORT
            ).show()

        }

    }

    companion object {}

    override fun onDestroy() {
        SCLogsManager.getInstance().infoCaller("LanguageOptionFragment closed")
        super.onDestroy()

    }

    override fun onDestroyView() {
        unbindClickListeners()
        super.onDestroyView()
    }

    /**
     * Only the transition back to shown does work, and only when a view exists. Unlike onResume,
     * this path also reloads the language labels.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (view == null) return

            onFragmentResumed()
            loadSelectedLanguage()
        }
    }


    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getInstance().infoCaller("Loading LanguageOptionFragment: ")
        // Uses the fragment's view rather than the parameter and stops setup if it is null.
        val root = this.view ?: return

        // readArguments must come first; the later steps read defaultTheme.
        readArguments()
        bindViews(root)
        setupListeners()
        toggleKeyboard()
        onFragmentResumed()
        loadSelectedLanguage()
    }

    /**
     * The toolbar uses a fixed resource color for the default theme and otherwise uses the primary
     * dark color from ThemeColors; afterwards the screen title is passed to openHomeWithMessage.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        when (defaultTheme) {
            true -> {
                applyToolbarBackground(
                    ContextCompat.getColor(
                        requireContext(), R.color.default_theme_toolbar
                    )
                )
            }

            false -> {
                applyToolbarBackground(
                    ThemeColors.getInstance(requireContext()).primaryDarkColor
                )
            }
        }

        openHomeWithMessage(getString(R.string.language_options_title))

    }

    private fun loadSelectedLanguage() {
        // Fetches the inline language name off the main thread; the views are touched only inside
        // the main-context block below.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val commentActions = CommentActions.getInstance()
            val supportedLanguages = commentActions.getCurrentInlineLanguageName()
            withContext(coroutineContextProvider.main) {
                val cyroToUtilsCache = CyroToUtilsMemoryCache.getInstance()
                val spot = cyroToUtilsCache.spot
                val parentProduct = spot?.parentProduct

                // Pro spots use their own language codes and display names
                val languages: Array<String>? = if (parentProduct.equals("PRO")) {
                    context?.resources?.getStringArray(R.array.pro_language_codes)
                } else {
                    context?.resources?.getStringArray(R.array.language_codes)
                }

                val languageTexts: Array<String>? = if (parentProduct.equals("PRO")) {
                    context?.resources?.getStringArray(R.array.pro_language_names)
                } else {
                    context?.resources?.getStringArray(R.array.language_names)
                }

                // Each code is compared with the locale and the name at the same index is taken;
                // the last match wins, and no match leaves an empty label. Example: codes
                // ["en","fr"], names ["English","Français"], locale "fr" gives "Français". The
                // names array is indexed with the codes' indices, so it must be at least as long.
                if (!ObjectHelper.isEmpty(languages)) {
                    val locale =
                        LocaleManager.getInstance().getLanguage()
                    var selectedLanguage = ""
                    for (i in languages!!.indices) {
                        if (languages[i].equals(locale)) {
                            selectedLanguage = languageTexts!![i]
                        }
                    }
                    tvSelectedLanguage.text = selectedLanguage
                } else {
                    tvSelectedLanguage.text = getString(R.string.default_language)
                }
                // The inline label shows whatever getCurrentInlineLanguageName returned.
                tvSelectedInlineTranslation.text = supportedLanguages
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_language_option, container, false)
    }

}
