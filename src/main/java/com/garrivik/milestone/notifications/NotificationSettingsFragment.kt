/*
 * Shows a list of notification settings fetched through a view model and lets the user save them
 * or retry a failed fetch. onViewCreated builds the list, applies theme colours, wires the two
 * buttons, creates the view model and calls fetchData. fetchData consumes settingsFlow on an IO
 * coroutine and switches to the main context for each emitted item to show loading, error or list
 * content. Saving reads the adapter's current values and consumes updateFlow the same way to drive
 * the button spinner and a toast. The binding, view model and adapter are lateinit, so they must
 * be set before any click or fetch uses them.
 */
package com.garrivik.milestone.notifications

import app.adapters.NotificationAdapter
import app.alerts2.AlertsApi
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ChatBotFormCallback
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.utils.ColoriseUtil
import app.binding.RecyclerLoadingBinding
import app.extensions.RecyclerViewExtKt.setGone
import app.extensions.RecyclerViewExtKt.setInvisible
import app.extensions.RecyclerViewExtKt.setVisible
import app.extensions.RecyclerViewExtKt.setVisibleOrGone
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.ResourceIds
import res.StringIds
import app.notifications.settings.NotificationSettingsItem
import app.notifications.settings.NotificationSettingsViewModel
import app.notifications.settings.NotificationSettingsViewModelFactory
import app.notifications.settings.SettingsDividerDecoration
import app.theme.ThemeColors

class NotificationSettingsFragment : BaseFragment(), ChatBotFormCallback {

    /**
     * Set in onCreateView; every other method reads it, so none of them may run before
     * onCreateView.
     */
    private lateinit var mBinding: RecyclerLoadingBinding

    private lateinit var mViewModel: NotificationSettingsViewModel

    /**
     * Created empty in setupRecyclerView, filled one item at a time by fetchData, and read back by
     * onSaveClick.
     */
    private lateinit var notificationSettingsAdapter: NotificationAdapter

    /**
     * Clears both listeners set by registerClickListeners; called from onDestroy.
     */
    private fun unbindClickListeners() {
        mBinding.loadingButton.setButtonOnClickListener(null)
        mBinding.actionButton.setOnClickListener(null)
    }

    /**
     * The list gets a vertical, non-reversed layout manager, a divider decoration and an adapter
     * that starts with no items.
     */
    private fun setupRecyclerView() {
        val context: Context = requireContext()
        val notifications = ArrayList<NotificationSettingsItem>()
        val theme = ThemeColors.getInstance(requireContext())
        notificationSettingsAdapter = NotificationAdapter(context, notifications, theme)
        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mBinding.listView.layoutManager = linearLayoutManager
        // addItemDecoration adds a decoration rather than replacing one, so this setup runs once
        // per view, from onViewCreated.
        mBinding.listView.addItemDecoration(SettingsDividerDecoration(requireContext(), ResourceIds.settingsDivider))
        mBinding.listView.adapter = notificationSettingsAdapter
    }

    private fun registerClickListeners() {
        mBinding.loadingButton.setButtonOnClickListener { onSaveClick(it) }
        mBinding.actionButton.setOnClickListener { onRetryClick(it) }
    }

    /**
     * Hands the adapter's collected values to the view model, then launches a consumer of
     * updateFlow in lifecycleScope for this click.
     */
    private fun onSaveClick(view: View) {
        val settings = notificationSettingsAdapter.collectSettings()
        mViewModel.saveNotificationSettings(settings)
        lifecycleScope.launch(coroutineContextProvider.io) {
            // A LoadingItem toggles the button spinner, and a SuccessItem picks the saved or
            // failed toast; any other item type is ignored here.
            mViewModel.updateFlow.consumeEach { item ->
                withContext(coroutineContextProvider.main) {
                    if (item is NotificationSettingsItem.LoadingItem) {
                        if (item.isLoading) {
                            mBinding.loadingButton.showLoading()
                        } else {
                            mBinding.loadingButton.hideLoading()
                        }
                    }
                    else if (item is NotificationSettingsItem.SuccessItem) {
                        if (item.isSuccess)
                            Toast.makeText(requireContext(), getString(StringIds.settingsSaved), Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(requireContext(), getString(StringIds.settingsSaveFailed), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Retry only reruns fetchData, which asks the view model again and starts a new consumer of
     * settingsFlow.
     */
    private fun onRetryClick(view: View) {
        fetchData()
    }

    /**
     * Primary colour goes on the save button, retry button and progress bar, light text on both
     * buttons, dark text on the header, and the light colour on the divider.
     */
    private fun applyColors() {
        mBinding.loadingButton.setButtonColor(ThemeColors.getInstance(requireContext()).primaryColor)
        mBinding.loadingButton.setTextColor(ThemeColors.getInstance(requireContext()).textLightColor)
        mBinding.dividerView.setBackgroundColor(ThemeColors.getInstance(requireContext()).lightColor)
        ColoriseUtil.coloriseViewBackground(mBinding.actionButton, ThemeColors.getInstance(requireContext()).primaryColor)
        ColoriseUtil.coloriseText(mBinding.actionButton, ThemeColors.getInstance(requireContext()).textLightColor)
        ColoriseUtil.coloriseText(mBinding.headerText, ThemeColors.getInstance(requireContext()).textDarkColor)
        ColoriseUtil.coloriseProgressDrawable(mBinding.progressBar, ThemeColors.getInstance(requireContext()).primaryColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = RecyclerLoadingBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        // An empty string is passed here, while onFragmentResumed passes null.
        setUserStatus("")
        unbindClickListeners()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here as well as from onResume, so the title and user status are set on first
        // display and again on every return.
        onFragmentResumed()
        setupRecyclerView()
        applyColors()
        registerClickListeners()
        // Must come before fetchData, which reads mViewModel.
        initViewModel()
        fetchData()
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(StringIds.notificationSettingsTitle))
        setUserStatus(null)
    }

    private fun fetchData() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            // The request is started before settingsFlow is consumed.
            mViewModel.getNotificationSettings()
            // Each emitted state is applied to the views on the main thread
            mViewModel.settingsFlow.consumeEach { item ->
                withContext(coroutineContextProvider.main) {
                    // Example: isLoading true hides the list, save button and divider and shows
                    // the progress bar; false does the reverse. The error group is gone in both
                    // cases.
                    if (item is NotificationSettingsItem.LoadingItem) {
                        setVisibleOrGone(mBinding.listView, !item.isLoading)
                        setVisibleOrGone(mBinding.loadingButton, !item.isLoading)
                        setVisibleOrGone(mBinding.dividerView, !item.isLoading)
                        setVisibleOrGone(mBinding.progressBar, item.isLoading)
                        setGone(mBinding.itemGroup)
                    }
                    else if (item is NotificationSettingsItem.MessageItem) {
                        mBinding.loadingButton.hideLoading()
                        setInvisible(mBinding.listView)
                        setInvisible(mBinding.loadingButton)
                        setInvisible(mBinding.dividerView)
                        setVisible(mBinding.itemGroup)
                        Toast.makeText(requireContext(), getString(StringIds.fetchSettingsFailed), Toast.LENGTH_SHORT).show()
                    } else {
                        // Every other item is appended to the adapter as it arrives.
                        notificationSettingsAdapter.addNotification(item)
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        val api = AlertsApi.getInstance()
        // The factory receives the shared AlertsApi instance and this fragment's
        // coroutineContextProvider, and create is called on it directly.
        mViewModel = NotificationSettingsViewModelFactory(api, coroutineContextProvider).create(NotificationSettingsViewModel::class.java)
    }
}
