/*
 * Shows a login card whose button and texts depend on the app's user agent and on the stored
 * launched-by value, and posts an event to open another app when the button is tapped.
 * onCreateView inflates the binding, and onViewCreated then sets the view state and wires the
 * click. When the arguments flag the user as blocked, onViewCreated also clears stored data on an
 * IO coroutine and shows a notice dialog.
 */
package com.garrivik.milestone.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.CardActionBinding
import app.events.OpenParentAppEvent
import app.events.SharedComponentHolder
import app.prefs.AppSettings
import resources.R
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.launch

class TalkLoginFragment : BaseFragment() {

    private lateinit var binding: CardActionBinding

    /**
     * Picks visibility and text from two inputs: whether userAgent equals the talk_app string
     * ignoring case, and whether a launched-by value is stored.
     */
    private fun updateViewState() {

        var launchedby = AppSettings.getLaunchedBy()

        if(BaseApplication.userAgent.equals(getString(R.string.talk_app),true)){

            // In the talk case an empty stored value hides the button and shows both texts, with
            // secondText asking to launch parent_app.
            if (ObjectHelper.isEmpty(launchedby)) {
                binding.actionButton.visibility = View.GONE
                binding.secondText.text = getString(R.string.launch_app,getString(R.string.parent_app))
                binding.secondText.visibility = View.VISIBLE
                binding.firstText.visibility = View.VISIBLE
                return
            }
            binding.actionButton.visibility = View.VISIBLE
            binding.secondText.text = getString(R.string.talk_app)
            binding.secondText.visibility = View.VISIBLE
            binding.firstText.visibility = View.GONE
            return;
        }

        // Outside the talk case the button is always shown; an empty value is stored as "MYWORK",
        // so the next call takes the isSame branch with the same label.
        if (ObjectHelper.isEmpty(launchedby)) {
            binding.actionButton.visibility = View.VISIBLE
            val buttonText = getString(R.string.launch_app,getString(R.string.mywork))
            AppSettings.setLaunchedBy("MYWORK");
            binding.actionButton.text = buttonText
        } else if (ObjectHelper.isSame(launchedby, "MYWORK")) {

            binding.actionButton.visibility = View.VISIBLE
            val buttonText = getString(R.string.launch_app,getString(R.string.mywork))
            binding.actionButton.text = buttonText
        } else {
            binding.actionButton.visibility = View.VISIBLE
            val buttonText = getString(R.string.launch_app,getString(R.string.parent_app))
            binding.actionButton.text = buttonText
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardActionBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentResumed()
        updateViewState();
        setupClickListener()
        // A missing arguments bundle or an absent key counts as not blocked.
        if (arguments?.getBoolean("extra_user_blocked") == true) {
            // A blocked user's stored data is cleared before the notice is shown
            lifecycleScope.launch(coroutineContextProvider.io) {
                ClearInfoUtil.clearData()
            }
            // The dialog is shown at once and does not wait for clearData to finish.
            DialogUtils.getInstance()
                .showDialog(
                    getString(R.string.block),
                    getString(R.string.blocked_users_description_self),
                    Pair(
                        R.string.ok,
                        {}
                    ),
                    context = requireContext()
                )
        }


    }


    private fun setupClickListener() {
        binding.actionButton.setOnClickListener { view -> onLoginClick(view) }
    }

    private fun onLoginClick(view: View) {
        SharedComponentHolder.getComponent().post(OpenParentAppEvent())
    }

    companion object
}
