package com.garrivik.milestone.fragments

import android.widget.Toast
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.utils.NetworkUtils
import kotlinx.coroutines.withContext
import res.R

class GroupDetailFragment : BaseFragment() {

    /**
     * Shows the block or unblock confirmation for this thread's group. Its view work runs on the
     * main context.
     */
    private suspend fun sendBlockUserRequest() {
        val threadId = getGroupIdOf()
        val groups = findGroupInfoFromChats(threadId)
        withContext(coroutineContextProvider.main) {
            // Goes on only when connected over Wi-Fi or mobile data. Any other state shows the
            // no-internet toast instead.
            if ((NetworkUtils.getInstance().isNetworkConnected() && NetworkUtils.getInstance().isWifiConnected())
                || NetworkUtils.getInstance().isNetworkConnected() && NetworkUtils.getInstance().isMobileDataConnected()
            ) {

                // Dims and disables the toggle text, so it cannot be tapped again while the
                // confirmation is pending.
                getBinding().timeText.apply {
                    alpha = 0.4f
                    isEnabled = false
                }

                val chatGenericRequest = ChatGenericRequest()
                chatGenericRequest.channel = getChatIdOf()
                chatGenericRequest.userId = getUserIdOf()
                // Falls back to an empty target when the group id is null.
                chatGenericRequest.target = getGroupIdOf() ?: ""
                chatGenericRequest.isGroup = false
                if (isGroupModeOf()) {
                    // In group mode the stored isBlocked flag picks the message. A missing group
                    // gets the unblock message and is passed on as null.
                    when ((groups != null) && (groups.isBlocked == false)) {
                        true -> {
                            showBlockConfirmation(
                                getString(
                                    R.string.block_dialog_message,
                                    getGroupNameOf()
                                ),
                                chatGenericRequest, groups
                            )
                        }

                        false -> {
                            showBlockConfirmation(
                                getString(
                                    R.string.unblock_dialog_message,
                                    getGroupNameOf()
                                ),
                                chatGenericRequest, groups
                            )
                        }
                    }
                } else {
                    // Outside group mode the toggle's current label picks the message, compared
                    // case-insensitively against "Block". isBlocked is then overwritten to match
                    // the label before the dialog opens.
                    when ((groups != null) && getBinding().timeText.text.toString()
                        .equals("Block", true)
                    ) {
                        true -> {
                            groups?.isBlocked = false
                            showBlockConfirmation(
                                getString(
                                    R.string.block_dialog_message,
                                    getGroupNameOf()
                                ),
                                chatGenericRequest, groups
                            )
                        }

                        false -> {
                            // With no group info found, no dialog is shown on this path.
                            if (groups != null) {
                                groups.isBlocked = true
                                showBlockConfirmation(
                                    getString(
                                        R.string.unblock_dialog_message,
                                        getGroupNameOf()
                                    ),
                                    chatGenericRequest, groups
                                )
                            }
                        }
                    }
                }
            } else {
                if (activity != null) {
                    Toast.makeText(
                        activity,
                        R.string.no_internet_connection, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
