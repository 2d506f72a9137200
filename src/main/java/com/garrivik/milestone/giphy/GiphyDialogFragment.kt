/*
 * Shows a bottom-sheet dialog for browsing and searching GIPHY content by media type, and reports
 * the chosen item through a shared event component. onCreateView binds the views. onStart then
 * sizes the sheet, registers listeners, configures the grid and runs a first search, and
 * onDestroyView removes the listeners and hides the keyboard. The shared state is mediaType: a tab
 * selection sets it, and performSearch and showTrending read it to decide what the grid loads.
 * Each text change reruns the search unless the emoji tab is active, and picking an item posts an
 * event and dismisses the dialog.
 */
package com.garrivik.milestone.giphy

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.views.GiphyGridView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.views.custom.SCEditText
import app.events.GiphyMediaSelectedEvent
import app.events.GiphySearchEvent
import app.events.SharedComponentHolder
import com.giphy.sdk.ui.GiphyLoadingProvider
import com.giphy.sdk.ui.views.GPHGridCallback
import app.res.LayoutIds
import app.res.ViewIds
import theme.EdgeToEdge
import app.theme.ThemeColors

class GiphyDialogFragment : BottomSheetDialogFragment(), View.OnClickListener,
    TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Assigned in onStart only when the dialog is a BottomSheetDialog whose sheet layout and
     * context are present; onFocusChange reads it to expand the sheet.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var giphyEditText: SCEditText
    private lateinit var giphyCloseImage: ImageView
    private lateinit var giphyTabLayout: TabLayout
    private lateinit var giphyGridView: GiphyGridView
    /**
     * Starts as gif to match tab position 0; only the tab listener changes it afterwards.
     */
    private var mediaType: MediaType = MediaType.gif
    /**
     * onStart can run more than once for the same view, so this flag stops the listeners from
     * being added twice; unregisterListeners clears it so the next onStart registers again.
     */
    private var listenersRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getInstance().infoCaller("Giphy Dialog Fragment has been created")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent; the returned view becomes the fragment's view, so bindViews
        // must run here before onStart uses any of the lateinit views.
        val view = View.inflate(context, LayoutIds.giphy_dialog_fragment, null)
        bindViews(view)
        return view
    }

    override fun onDestroyView() {
        SCLogsManager.getInstance().infoCaller("Giphy Dialog Fragment has been destroyed")
        // Listeners are removed before super tears the view down, while the bound views still
        // exist.
        unregisterListeners()
        DisplayUtils.getInstance().hideKeyboard(giphyEditText)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog is BottomSheetDialog) {                                     // Only for a bottom sheet dialog
            val layout = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (layout == null || context == null) return                      // return for sheet and context check
            // Sizing the sheet to the full display height lets it expand over the whole screen.
            layout.layoutParams?.height = DisplayUtils.getInstance().getDisplayHeight()          // To Cover Full Screen
            bottomSheetBehavior = BottomSheetBehavior.from(layout)
            // For example, a display height of 2000 px gives a peek height of 1200 px.
            bottomSheetBehavior.peekHeight =
                (DisplayUtils.getInstance().getDisplayHeight() * 0.6).toInt()            // Start at 60% of the screen height
        }
        getView()?.run(this::applyEdgeToEdge)
        // Registration comes before the first search, so typing that happens after this point
        // triggers searches; with an empty box the first search shows trending content.
        registerListeners()
        setupGridView()
        performSearch()
    }

    private fun applyEdgeToEdge(root: View) {
        EdgeToEdge.helper
            .forContext(context)
            .applyTo(root)
    }

    /**
     * Only the Done action is consumed (true); any other action returns false and gets default
     * handling. The grid was already refreshed by afterTextChanged, so this just dismisses the
     * keyboard and posts the current text as a GiphySearchEvent.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            giphyEditText.clearFocus()                                                            // Clear focus from EditText
            giphyCloseImage.visibility = View.GONE                                                // Hide Cross/Close Image
            DisplayUtils.getInstance().hideKeyboard(giphyEditText)                              // Hide Keyboard on Enter
            SharedComponentHolder.getComponent().post(GiphySearchEvent(giphyEditText.text.toString()))                 // Notify User's Search Text
            SCLogsManager.getInstance().info("Giphy User Search Text: ", giphyEditText.text.toString())
            return true
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs on every edit, including the clear done by the close button. The close icon follows
     * whether the box is empty, and on the emoji tab the grid is left unchanged.
     */
    override fun afterTextChanged(s: Editable?) {
        giphyCloseImage.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        if (mediaType == MediaType.emoji) return  // emojis do not have a search feature
        performSearch()
    }

    /**
     * Only the close image is handled. Clearing the text fires afterTextChanged, which hides the
     * icon and reloads trending content.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.giphy_close_image -> {                                             // Close Button of Edit Text is Clicked
                giphyEditText.text?.clear()
                SCLogsManager.getInstance().infoCaller("Giphy Edit Text Close Button has been clicked")
            }
        }
    }

    /**
     * Gaining focus expands the sheet, but losing focus leaves the sheet state as it is. The close
     * icon shows only while the box is both focused and non-empty.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v is EditText) {                                            // Only for the search box
            SCLogsManager.getInstance().infoObject("Giphy Edit Text Focus : ", hasFocus)
            when {
                hasFocus -> {                                           // Focus Received
                    bottomSheetBehavior.state =
                        BottomSheetBehavior.STATE_EXPANDED                      // Expand Dialog Bottom Sheet
                }
            }
            giphyCloseImage.visibility =
                if (!TextUtils.isEmpty(v.text.toString()) && hasFocus) View.VISIBLE else View.GONE     // Hide/Show Cross Image according to the Data in the Search Box
        }
    }

    private fun showTrending() {
        // post defers setContent until the grid's message queue runs it. mediaType is read at that
        // moment, not when showTrending was called.
        giphyGridView.post {
            giphyGridView.setContent(
                when (mediaType) {
                    MediaType.gif -> GPHContent.trendingGifs
                    MediaType.sticker -> GPHContent.trendingStickers
                    MediaType.text -> GPHContent.trendingText
                    MediaType.emoji -> GPHContent.emoji
                    else -> throw Exception("MediaType $mediaType not supported ")
                }
            )
        }
    }

    /**
     * An empty query shows trending content. On the emoji tab trending emoji are always shown,
     * whatever the text. Otherwise the query is searched: for example, "cat" on the sticker tab
     * loads searchQuery("cat", sticker).
     */
    private fun performSearch() {
        val queryString = giphyEditText.text.toString()
        SCLogsManager.getInstance().info("Giphy Search has been called for ${mediaType.name} : ", queryString)
        if (TextUtils.isEmpty(queryString)) showTrending() else {
            // Capturing mediaType in type fixes the value the posted lambda uses, even if a tab
            // change happens before the post runs.
            when (val type = mediaType) {
                MediaType.emoji -> showTrending()
                else -> giphyGridView.post { giphyGridView.setContent(GPHContent.searchQuery(queryString, type)) }
            }
        }
    }

    private fun registerListeners() {
        if (listenersRegistered) return
        listenersRegistered = true
        SharedComponentHolder.getComponent().register(this)
        giphyEditText.setOnEditorActionListener(this)
        giphyEditText.addTextChangedListener(this)
        giphyEditText.onFocusChangeListener = this
        giphyCloseImage.setOnClickListener(this)
        giphyTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0 to 3 map to gif, sticker, text and emoji; any other position leaves
                // mediaType unchanged.
                when (tab?.position) {
                    0 -> mediaType = MediaType.gif
                    1 -> mediaType = MediaType.sticker
                    2 -> mediaType = MediaType.text
                    3 -> mediaType = MediaType.emoji
                }
                // Emoji use 5 columns and the other types use 2, and the span is set before the
                // new content loads.
                giphyGridView.setSpanCount(
                    if (mediaType == MediaType.emoji)
                        GridConfig.emojiSpanCount else GridConfig.spanCount
                )
                performSearch()
            }
        })
    }

    private fun unregisterListeners() {
        // Clearing the flag lets the next onStart register everything again against the same
        // views.
        listenersRegistered = false
        SharedComponentHolder.getComponent().unregister(this)
        giphyEditText.setOnEditorActionListener(null)
        giphyEditText.removeTextChangedListener(this)
        giphyEditText.onFocusChangeListener = null
        giphyCloseImage.setOnClickListener(null)
    }

    /**
     * Called on every onStart; it reapplies the GridConfig values and replaces the loading
     * provider and callback each time.
     */
    private fun setupGridView() {
        with(giphyGridView) {
            setDirection(GridConfig.direction)
            setCellPadding(GridConfig.cellPadding)
            setFixedSizeCells(GridConfig.fixedSizeCells)
            setShowViewOnGiphy(GridConfig.showViewOnGiphy)
            setShowCheckeredBackground(GridConfig.showCheckeredBackground)
            giphyLoadingProvider = object : GiphyLoadingProvider {
                // Each grid position gets its own new spinning drawable, tinted with the theme's
                // primary color.
                override fun getLoadingDrawable(position: Int): Drawable =
                    CircularProgressDrawable(this@GiphyDialogFragment.context!!).apply {
                        setStyle(CircularProgressDrawable.DEFAULT)
                        setColorSchemeColors(ThemeColors.getInstance(this@GiphyDialogFragment.context).primaryColor)
                        start()
                    }
            }
            callback = object : GPHGridCallback {
                override fun didSelectMedia(media: Media) {
                    SCLogsManager.getInstance().infoObject("Giphy Media has been selected Type: ", this@GiphyDialogFragment.mediaType)
                    // Logs the fixed-width GIF URL when that rendition exists, and null otherwise.
                    SCLogsManager.getInstance().info("Giphy Media has been selected URL: ", (if (media.images.fixedWidth != null) media.images.fixedWidth!!.gifUrl else null))
                    // The event carries the media and the current mediaType as a string.
                    // Dismissing afterwards closes the dialog, which triggers onDestroyView.
                    SharedComponentHolder.getComponent().post(GiphyMediaSelectedEvent(media, this@GiphyDialogFragment.mediaType.toString()))
                    this@GiphyDialogFragment.dismiss()
                }

                override fun contentDidUpdate(totalCount: Int) {
                    SCLogsManager.getInstance().infoObject("Giphy Content has been Updated Count : ", totalCount)
                }
            }
        }
    }

    /**
     * Must run before onStart or any listener, because every lateinit view used elsewhere is
     * assigned only here.
     */
    private fun bindViews(view: View) {
        giphyEditText = view.findViewById(ViewIds.giphy_edit_text)
        giphyCloseImage = view.findViewById(ViewIds.giphy_close_image)
        giphyTabLayout = view.findViewById(ViewIds.giphy_tab_layout)
        giphyGridView = view.findViewById(ViewIds.giphy_grid_View)
    }

    /**
     * Grid settings that any code can read but only this object can change; this class reads them
     * in setupGridView and when switching the span count for tabs.
     */
    object GridConfig {
        var fixedSizeCells = false
            private set
        var showViewOnGiphy = false
            private set
        var showCheckeredBackground = false
            private set
        var spanCount = 2
            private set
        var emojiSpanCount = 5
            private set
        var cellPadding = 16
            private set
        var direction = RecyclerView.VERTICAL
            private set
    }
}
