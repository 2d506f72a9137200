/*
 * Runs a camera barcode scanner as an abstract fragment whose subclasses receive results through
 * onBarcodeDetected. onViewCreated checks permissions, then builds the views and camera source and
 * observes the view model's workflow state. onResume and a permission grant call startScanning,
 * which attaches a BarcodeProcessor and moves the workflow to DETECTING. Each state change handled
 * by onWorkflowStateChanged starts or stops the camera and shows or hides a prompt chip. The view
 * model tracks whether the camera runs, while the fragment keeps the last handled state, the
 * permission flag and the scan-mode flags subclasses may set.
 */
package com.garrivik.milestone.scanner

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import barcode.BarcodeResult
import app.binding.ScannerBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DisplayUtils
import imagepicker.ImagePickerHelper
import java.io.IOException
import app.overlay.BarcodeProcessor
import permission.callbacks.PermissionCallback
import res.R
import scanning.CameraSource
import scanning.ScannerViewModel

abstract class BarcodeScanningFragment : BaseFragment(), View.OnClickListener {

    protected lateinit var mBinding: ScannerBinding
    private var cameraSource: CameraSource? = null
    private var animatorSet: AnimatorSet? = null
    private var viewModel: ScannerViewModel? = null
    /**
     * Last state acted on by onWorkflowStateChanged, used to drop repeats; startScanning and
     * onPause reset it to NOT_STARTED so a repeated DETECTING after resume is still handled.
     */
    private var workflowState: ScannerViewModel.WorkflowState? = null
    private val maxDimension = 1024
    private var permissionGranted = false
    /**
     * Read only for DETECTED and SEARCHED: when true, the camera stops even in continuous mode.
     */
    protected var detectionPaused = false
    protected var manualMode = false
    /**
     * Passed to BarcodeProcessor and, when true, keeps the result observer attached after a
     * barcode arrives.
     */
    protected var continuousScan = false
    abstract fun onBarcodeDetected(barcodeResult: BarcodeResult?)

    /**
     * Re-enables the forward button, which onClick disables, and resets workflowState before
     * requesting DETECTING so the state change is not dropped as a repeat.
     */
    private fun startScanning() {
        if (viewModel != null)
            viewModel?.stopCamera()
        mBinding.bottomLayout.imageForward.isEnabled = true
        workflowState = ScannerViewModel.WorkflowState.NOT_STARTED
        cameraSource?.setMachineLearningFrameProcessor(BarcodeProcessor(mBinding.viewGroup.overlay, viewModel!!, continuousScan))
        viewModel?.setWorkflowState(ScannerViewModel.WorkflowState.DETECTING)
        // startScanning runs on each resume and permission grant, so the observer of the last run
        // goes first and each barcode reaches onBarcodeDetected once.
        viewModel?.barcodeResult?.removeObservers(viewLifecycleOwner)
        viewModel?.barcodeResult?.observe(viewLifecycleOwner) { barcodeResult ->
            if (barcodeResult != null) {
                Logger.debugCaller(barcodeResult.displayValue.toString())
                onBarcodeDetected(barcodeResult)
                // In single-shot mode the observer detaches after the first non-null result, so no
                // further barcodes are delivered until startScanning runs again.
                if (!continuousScan) {
                    viewModel?.barcodeResult?.removeObservers(viewLifecycleOwner)
                }
            }
        }
    }

    private fun setupViews() {
        // The logo is a square 70% of the display width, for example 756 px on a 1080 px display.
        val width: Float = DisplayUtils.getInstance().getDisplayWidth() * 0.7f
        mBinding.logoImageView.layoutParams?.width = width.toInt()
        mBinding.logoImageView.layoutParams?.height = width.toInt()
        val targetView = mBinding.viewGroup.overlay
        targetView.setOnClickListener(this)
        cameraSource = CameraSource(targetView)
        animatorSet = activity?.let {
            AnimatorInflater.loadAnimator(it, R.animator.prompt_animator)
        } as AnimatorSet
        animatorSet!!.setTarget(mBinding.viewGroup.chip)
        // This second load replaces the field, so the set later started in onWorkflowStateChanged
        // is the one targeted at chipSearch.
        animatorSet = activity?.let {
            AnimatorInflater.loadAnimator(it, R.animator.prompt_animator)
        } as AnimatorSet
        animatorSet!!.setTarget(mBinding.chipSearch)
        mBinding.bottomLayout.imageLeft.setOnClickListener(this)
        mBinding.bottomLayout.imageMenu.setOnClickListener(this)
        mBinding.bottomLayout.imageForward.setOnClickListener(this)
    }

    private fun observeWorkflowState() {
        // ViewModelProvider(this) scopes the view model to this fragment; the observer is tied to
        // the view lifecycle so it stops with the view.
        viewModel = ViewModelProvider(this).get(ScannerViewModel::class.java)
        viewModel!!.workflowState.observe(viewLifecycleOwner) { workflowState ->
            onWorkflowStateChanged(workflowState)
        }
    }

    private fun onWorkflowStateChanged(workflowState: ScannerViewModel.WorkflowState?) {
        if (workflowState == null || this.workflowState == workflowState) {
            return
        }
        this.workflowState = workflowState
        Logger.debugCaller("Current workflow state: " + workflowState.name)
        // Captured before the state is applied so the animation starts only when the chip goes
        // from GONE to VISIBLE, not when it was already showing.
        val wasPromptChipGone = mBinding.viewGroup.chip.visibility == View.GONE
        when (workflowState) {
            ScannerViewModel.WorkflowState.DETECTING -> {
                // A visible logo means the static-image layout is shown, so the live camera is not
                // started.
                if (mBinding.logoImageView.visibility == View.GONE) {
                    startCameraSource()
                }
            }

            ScannerViewModel.WorkflowState.CONFIRMING -> {
                showPrompt(getString(R.string.prompt_move_camera_closer), false)
                startCameraSource()
            }

            ScannerViewModel.WorkflowState.SEARCHING -> {
                showPrompt(getString(R.string.prompt_searching), false)
                stopCameraSource()
            }

            // After a result the camera keeps running only in continuous mode while detection is
            // not paused.
            ScannerViewModel.WorkflowState.DETECTED, ScannerViewModel.WorkflowState.SEARCHED -> 
                {
                hidePrompt()
                    if (continuousScan && !detectionPaused) {
                        startCameraSource()
                    } else {
                    stopCameraSource()
                    }
                }

            // Swaps the camera preview for the logo and controls, then stops the camera.
            ScannerViewModel.WorkflowState.STATIC_IMAGE -> {
                mBinding.controllersContainer.visibility = View.VISIBLE
                mBinding.logoImageView.visibility = View.VISIBLE
                mBinding.cameraPreview.visibility = View.GONE
                stopCameraSource()
            }

            else -> hidePrompt()
        }
        val promptChipVisibilityChanged =
            wasPromptChipGone && mBinding.viewGroup.chip.visibility == View.VISIBLE
        if (promptChipVisibilityChanged && animatorSet != null && !animatorSet!!.isRunning) {
            animatorSet!!.start()
        }
    }

    /**
     * Shows the message on chipSearch while the static-image logo is visible and on the overlay
     * chip otherwise; dismiss also schedules postDelayedDialogDismiss.
     */
    fun showPrompt(message: String, dismiss: Boolean) {
        runOnUi {
            if (mBinding.logoImageView.visibility == View.VISIBLE) {
                mBinding.chipSearch.visibility = View.VISIBLE
                mBinding.chipSearch.text = message
            } else {
                mBinding.viewGroup.chip.visibility = View.VISIBLE
                mBinding.viewGroup.chip.text = message
            }
            if (dismiss) {
                postDelayedDialogDismiss()
            }
        }
    }

    private fun hidePrompt() {
        mBinding.viewGroup.chip.visibility = View.GONE
    }

    /**
     * Does nothing until the view model and camera source exist, the camera is stopped and
     * permission is granted. On IOException the source is released and nulled, so later calls
     * return early until setupViews creates a new one.
     */
    private fun startCameraSource() {
        viewModel ?: return
        cameraSource ?: return
        if (!viewModel!!.isCameraStarted && permissionGranted) {
            try {
                viewModel!!.startCamera()
                mBinding.cameraPreview.setCameraSource(cameraSource!!)
            } catch (e: IOException) {
                Logger.errorCaller("Failed to start camera preview!")
                cameraSource!!.release()
                cameraSource = null
            }
        }
    }

    private fun stopCameraSource() {
        viewModel ?: return
        if (viewModel!!.isCameraStarted) {
            viewModel!!.stopCamera()
            // The torch goes off with the camera, so the flash button's selected state is cleared
            // to match.
            mBinding.bottomLayout.imageMenu.isSelected = false
            mBinding.cameraPreview.stop()
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.image_left) {
            onBackPressedCompat(activity)
        } else if (id == R.id.image_menu) {
            // The button's selected state is the torch flag: selected switches to "off",
            // unselected to "torch".
            val isSelected = mBinding.bottomLayout.imageMenu.isSelected
            if (isSelected) {
                mBinding.bottomLayout.imageMenu.isSelected = false
                cameraSource?.setFlashMode("off")
            } else {
                mBinding.bottomLayout.imageMenu.isSelected = true
                cameraSource?.setFlashMode("torch")
            }

        } else if (id == R.id.image_forward) {
            // Disabled so repeated taps do not open the picker again; startScanning enables it
            // once more.
            mBinding.bottomLayout.imageForward.isEnabled = false
            activity?.let {
                ImagePickerHelper.openCamera(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ScannerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Releases the camera source built in setupViews; nulling it makes later start calls return
     * early.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (cameraSource != null) {
            cameraSource!!.release()
            cameraSource = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the remembered state so the next state change after resume is not skipped as a
        // repeat.
        workflowState = ScannerViewModel.WorkflowState.NOT_STARTED
        stopCameraSource()
    }

    override fun onResume() {
        super.onResume()
        startScanning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupViews, so when permission is already granted startScanning finds no
        // camera source and skips attaching the processor; onResume, which follows, calls
        // startScanning again with the views ready.
        checkCameraPermissions()
        onFragmentResumed()
        this.view?.let {
            setupViews()
            observeWorkflowState()
        }
    }

    private fun checkCameraPermissions() {
        SCLogsManager.getInstance().infoCaller("Clicked on camera icon, to get image from camera: ")
        // API 33 and above ask for the media read permissions plus camera; older versions ask for
        // external storage write plus camera.
        val permissions: Array<String> =
            if (
                BuildUtils.getInstance().is33AndAbove()
            ) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
        if (!isPermissionsGranted(requireActivity(), permissions)) {
            askCompactPermissions(permissions, object : PermissionCallback {
                override fun permissionGranted() {
                    permissionGranted = true
                    startScanning()
                }

                // permissionGranted is left as it was; only the settings dialog is shown.
                override fun permissionForeverDenied() {
                    showSettingsDialog()
                }

                override fun permissionDenied() {
                    // With the flag false, startCameraSource will not start the camera, and the
                    // prompt explains why.
                    permissionGranted = false
                    showPrompt(getString(R.string.camera_permission_required), false)
                }
            })
        } else {
            permissionGranted = true
            startScanning()
        }
    }

}
