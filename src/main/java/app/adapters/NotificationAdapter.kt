/*
 * Shows notification settings as a RecyclerView list with three row kinds, headers, group labels
 * and checkbox settings, and gathers the user's choices into JSON. getItemViewType maps each item
 * kind to type 0, 1 or 2, onCreateViewHolder turns those numbers into GroupViewHolder,
 * SubGroupViewHolder or SettingViewHolder, and onBindViewHolder casts the item at each position to
 * the matching kind. Checked states are kept in a SparseBooleanArray keyed by list position,
 * seeded from each setting's value and flipped by taps, and collectSettings reads them back by
 * position. Taps change only that array and the checkbox, not the model objects.
 */
package app.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.CheckboxTextBinding
import app.binding.MessageBinding
import app.binding.SingleTextBinding

import com.google.gson.JsonObject
import json.JsonResponse

import app.notifications.settings.NotificationSetting
import app.notifications.settings.NotificationSettingsItem

import app.theme.ThemeColors

import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * notificationModels is kept by reference, addNotification appends to it, and positions in it are
 * the keys of checkedStates.
 */
@Suppress("unused")
class NotificationAdapter(
    private val context: Context,
    private var notificationModels: MutableList<NotificationSettingsItem>,
    private val appTheme: ThemeColors
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Settings from the constructor list, settings passed to addNotification and settings toggled
     * by a tap get an entry. A missing entry reads as false.
     */
    private val checkedStates = SparseBooleanArray()

    /**
     * One entry is seeded per setting at its list index; header and group items get none.
     */
    init {
        notificationModels.forEachIndexed { index, item ->
            if (item is NotificationSettingsItem.SettingItem) checkedStates.put(index, item.notificationSetting.value)
        }
    }

    /**
     * These numbers must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (notificationModels[position]) {
            is NotificationSettingsItem.HeaderItem -> 0
            is NotificationSettingsItem.GroupItem -> 1
            is NotificationSettingsItem.SettingItem -> 2
            else -> super.getItemViewType(position)
        }
    }

    @Suppress("unused")
    fun addNotification(notificationUIModel: NotificationSettingsItem) {
        notificationModels.add(notificationUIModel)
        // indexOf returns the first element equal to the item, which for a newly appended item is
        // the last index, for example 5 in a list that held 5 items before the add.
        val position = notificationModels.indexOf(notificationUIModel)
        if (notificationUIModel is NotificationSettingsItem.SettingItem) {
            checkedStates.put(position, notificationUIModel.notificationSetting.value)
        }
        notifyItemInserted(position)
    }

    /**
     * Each setting becomes one property named by its keyName, valued from checkedStates at the
     * setting's index, or false when there is no entry there. For example, a setting seeded false
     * and tapped once is written as true.
     */
    fun collectSettings(): JsonObject {
        val jsonSettings = JsonResponse()

        val productViewModels = notificationModels.filterIsInstance<NotificationSettingsItem.SettingItem>()
        for (productViewModel in productViewModels) {
            jsonSettings.addProperty(productViewModel.notificationSetting.keyName, checkedStates[notificationModels.indexOf(productViewModel), false])
        }
        return jsonSettings.jsonObject
    }

    /**
     * Renders header items, view type 0, with the message layout in the theme's dark text colour
     * on a light tertiary background.
     */
    inner class GroupViewHolder(private val binding: MessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindHeader(headerName: String) {
            ColoriseUtil.coloriseText(binding.messageText, appTheme.textDarkColor)
            ColoriseUtil.coloriseBackgroundView(binding.root, appTheme.tertiaryLightColor)
            setHeaderText(headerName)
        }

        @ExcludeGenerated
        fun setHeaderText(headerName: String) {
            binding.messageText.text = headerName
        }
    }

    /**
     * Renders group labels, view type 1, with the same colours on the single-text layout.
     */
    inner class SubGroupViewHolder(private val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindHeader(headerName: String) {
            ColoriseUtil.coloriseText(binding.textView, appTheme.textDarkColor)
            ColoriseUtil.coloriseBackgroundView(binding.root, appTheme.tertiaryLightColor)
            setHeaderText(headerName)
        }

        @ExcludeGenerated
        fun setHeaderText(headerName: String) {
            binding.textView.text = headerName
        }
    }

    inner class SettingViewHolder(private val binding: CheckboxTextBinding) : RecyclerView.ViewHolder(binding.root) {
        @ExcludeGenerated
        fun bindSetting(notificationSetting: NotificationSetting, position: Int) {
            ColoriseUtil.coloriseText(binding.textView, appTheme.textDarkColor)

            // The first state matches an unchecked box and the second a checked one, so the box is
            // tinted textDarkColor when unchecked and primaryColor when checked.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            val colors = intArrayOf(appTheme.textDarkColor, appTheme.primaryColor)
            val colorStateList = ColorStateList(states, colors)

            CompoundButtonCompat.setButtonTintList(binding.checkBox, colorStateList)
            binding.textView.text = notificationSetting.name
            binding.checkBox.tag = notificationSetting.keyName
            // The checked state comes from checkedStates rather than from
            // notificationSetting.value, so a recycled row shows the state the user left it in.
            binding.checkBox.isChecked = checkedStates[position, false]
            // A tap on the row flips the stored state first and then copies it onto the checkbox,
            // so the two agree.
            binding.root.setOnClickListener { v ->
                val isChecked = checkedStates[position, false]
                checkedStates.put(position, !isChecked)
                binding.checkBox.isChecked = !isChecked
            }
        }
    }

    /**
     * The viewType numbers come from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                val binding = MessageBinding.inflate(inflater, parent, false)
                GroupViewHolder(binding)
            }

            1 -> {
                val binding = SingleTextBinding.inflate(inflater, parent, false)
                SubGroupViewHolder(binding)
            }

            2 -> {
                val binding = CheckboxTextBinding.inflate(inflater, parent, false)
                SettingViewHolder(binding)
            }

            else -> super.createViewHolder(parent, viewType)
        }
    }

    /**
     * The casts rely on the holder type having been chosen from the same item's kind in
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupViewHolder -> holder.bindHeader((notificationModels[position] as NotificationSettingsItem.HeaderItem).headerName)
            is SubGroupViewHolder -> holder.bindHeader((notificationModels[position] as NotificationSettingsItem.GroupItem).groupLabel)
            is SettingViewHolder -> holder.bindSetting((notificationModels[position] as NotificationSettingsItem.SettingItem).notificationSetting, position)
        }
    }

    override fun getItemCount(): Int {
        return notificationModels.size
    }

    companion object
}
