/*
 * Shows a bottom sheet that lists the web apps able to create content, and when one is tapped it
 * posts a launch event and closes. onCreateView inflates the layout and passes it to
 * initialiseViews, which builds the app list on the IO context through getContentAppList. It then
 * switches to the main context to bind a vertical RecyclerView whose item clicks go to
 * openContentApp. onStart attaches a callback that dismisses the fragment once the sheet reaches
 * the hidden state.
 */
package com.garrivik.milestone.fragments

import app.events.LaunchActivityFeedContentCreation
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ContentAppAdapter
import app.events.LaunchGroupFeedContentCreation
import app.events.SharedComponentHolder
import app.prefs.AppSettings
import app.res.LayoutIds
import app.res.ViewIds
import app.webapps.WebAppRepository
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostBottomSheetFragment : BottomSheetDialogFragment() {
    companion object

    /**
     * Supplies the IO and main coroutine contexts that initialiseViews switches between.
     */
    private var contextProvider: ICoroutineContextProvider = DefaultCoroutineContextProvider()

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                view: View,
                newState: Int,
            ) {
                // Dismiss the fragment once the sheet is hidden
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(
                view: View,
                slideOffset: Float,
            ) {
            }
        }

    /**
     * Reads the web apps stored for the current spotId and keeps only those whose cmsURL is
     * non-empty and whose lowercased form passes containsWebApp. Each kept entry is copied field
     * by field into a new ContentApp, in the order the repository returned them. It is a suspend
     * function, and initialiseViews calls it on the IO context.
     */
    suspend fun getContentAppList(): List<ContentApp> {
        val webAppRepository = WebAppRepository.getInstance()
        val webAppInfoList = webAppRepository.getAllWebAppsFromDb(CyroToUtilsMemoryCache.getInstance().spotId)
        val contentCreationAppList: MutableList<ContentApp> = ArrayList()
        // If the stored list is reported empty, the empty list is returned at once, and
        // initialiseViews later hides the RecyclerView.
        if (!ObjectHelper.isNotEmpty(webAppInfoList)) return contentCreationAppList
        for (webAppInfoResponse in webAppInfoList) {
            val url = webAppInfoResponse.cmsURL
            if (!TextUtils.isEmpty(url) &&
                StringUtils.getInstance().containsWebApp(
                    url.lowercase(),
                )
            ) {
                val contentApp = ContentApp()
                contentApp.id = webAppInfoResponse._id
                contentApp.name = webAppInfoResponse.name
                contentApp.icon = webAppInfoResponse.icon
                contentApp.themeIcon = webAppInfoResponse.theme_icon
                // Only the containment check uses the lowercased copy, so the stored URL keeps its
                // original case.
                contentApp.contentCreationUrl = url
                contentCreationAppList.add(contentApp)
            }
        }
        return contentCreationAppList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            View.inflate(
                context,
                LayoutIds.fragment_post_bottom_sheet,
                null,
            )
        // The list is filled asynchronously, so the view is returned before the RecyclerView has a
        // layout manager or adapter.
        initialiseViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The callback is attached only when the dialog is a BottomSheetDialog, but the soft input
        // mode below is set in either case.
        if (dialog is BottomSheetDialog) {
            // Add callback to listen to Bottom Sheet Changes
            val dialog = dialog as BottomSheetDialog
            // design_bottom_sheet is the Material library's container for the sheet content. If it
            // is missing, or if context is null, onStart returns before the soft input mode is
            // set.
            val imageBottomSheet =
                dialog.findViewById<FrameLayout>(
                    R.id.design_bottom_sheet,
                ) ?: return
            if (context == null) return
            val imageBehavior = BottomSheetBehavior.from(imageBottomSheet)
            imageBehavior.addBottomSheetCallback(bottomSheetCallback)
        }
        // Resize the dialog when the soft keyboard is shown
        val window = dialog?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Fills a Bundle with the app's id, name, URL and a content-creation flag, posts one launch
     * event on the shared component, and then dismisses the sheet. It does nothing when the
     * fragment is no longer attached to an activity.
     */
    private fun openContentApp(
        fragment: PostBottomSheetFragment,
        app: ContentApp,
    ) {
        if (fragment.activity == null) return
        val bundle = Bundle()
        bundle.putString("app_id", app.id)
        bundle.putString("app_name", app.name)
        bundle.putString("app_url", app.contentCreationUrl)
        bundle.putBoolean("IS_FROM_CONTENT_CREATION", true)
        // The group event, with the group id and name read from AppSettings, is chosen only when
        // the target fragment is a GroupPostListFragment. Every other case, including no target,
        // posts the activity feed event.
        if (fragment.targetFragment != null && fragment.targetFragment is GroupPostListFragment) {
            bundle.putString("BUNDLE_GROUP_ID", AppSettings.getGroupId())
            bundle.putString("BUNDLE_GROUP_NAME", AppSettings.getGroupName())
            SharedComponentHolder.getComponent().post(
                LaunchGroupFeedContentCreation(
                    bundle,
                ),
            )
        } else {
            SharedComponentHolder.getComponent().post(
                LaunchActivityFeedContentCreation(
                    bundle,
                ),
            )
        }
        // The sheet closes only after the event has been posted.
        fragment.dismiss()
    }

    private fun initialiseViews(view: View) {
        // Load the content apps in the background, then show them on the main thread
        lifecycleScope
            .launch(contextProvider.io) {
                val contentAppList = getContentAppList()
                withContext(contextProvider.main) {
                    // This block runs on the main context because it touches views. The view is
                    // the one passed in from onCreateView, not a fresh lookup.
                    val rvCategoryList = view.findViewById<View>(ViewIds.rv_category_list) as RecyclerView
                    val lManager = LinearLayoutManager(context)
                    lManager.orientation = LinearLayoutManager.VERTICAL
                    lManager.reverseLayout = false
                    rvCategoryList.layoutManager = lManager
                    val menuListAdapter =
                        ContentAppAdapter(
                            contentAppList,
                        ) { contentApp -> openContentApp(this@PostBottomSheetFragment, contentApp) }
                    rvCategoryList.adapter = menuListAdapter
                    // The list is visible only when posting is allowed and at least one app
                    // matched. For example, three matching apps with posting disallowed still
                    // leave the RecyclerView GONE, even though its adapter has been set.
                    val canShowPostContent =
                        CyroToUtilsMemoryCache
                            .getInstance()
                            .canPostContent()
                    if (canShowPostContent && contentAppList.isNotEmpty()) {
                        rvCategoryList.visibility = View.VISIBLE
                    } else {
                        rvCategoryList.visibility = View.GONE
                    }
                }
            }
    }
}
