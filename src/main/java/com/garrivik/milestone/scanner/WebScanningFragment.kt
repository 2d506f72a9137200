/*
 * Lets a user collect barcodes from camera detections or typed input, then hands them as JSON to
 * the SCHelperDelegate listeners, building on BarcodeScanningFragment. Arguments read in onCreate
 * pick one of two flows. In the QR flow (detectionPaused true), the first detection is reported
 * through qrCodeScanningListener and the screen closes. In the list flow, each detection becomes a
 * removable chip. scannedBarcodes (newest first) is the state that chips, the count label and the
 * done button share; onViewCreated rebuilds chips from it, then updateLayout adds the caller's
 * initial barcodes, then colors and listeners are applied.
 */
package com.garrivik.milestone.scanner

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import barcode.BarcodeResult
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.garrivik.milestone.R
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCChipGroup
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.plugins.SCHelperDelegate
import org.json.JSONObject
import app.theme.ThemeColors

class WebScanningFragment : BarcodeScanningFragment() {
    //views
    private lateinit var enterBarcodeInputLayout: SCTextInputLayout
    private lateinit var enterBarcodeEditText: SCTextInputEditText
    private lateinit var scannedBarcodeText: SCTextView
    private lateinit var scannedBarcodeCountText: SCTextView
    private lateinit var addButton: LoadingButton
    private lateinit var doneButton: LoadingButton
    private lateinit var barcodeChipGroup: SCChipGroup

    //vars
    private var lastScanTime: Long = SystemClock.elapsedRealtime()
    /**
     * Collected barcodes, newest at index 0, with no exact duplicates; it outlives the view, so
     * onViewCreated can rebuild the chips from it.
     */
    private var scannedBarcodes = ArrayList<String>()
    /**
     * Barcodes handed in through the arguments; updateLayout feeds them to addBarcode each time it
     * runs, and entries already present are dropped by the duplicate check.
     */
    private var initialBarcodes = ArrayList<String>()

    /*Private Methods*/
    private fun applyColors() {
        // Everything here needs a Context for ThemeColors, so nothing is coloured while the
        // fragment is detached.
        context?.let { ctx ->
            //get colors
            ColoriseUtil.setTextInputLayoutColor(
                enterBarcodeInputLayout,
                ThemeColors.getInstance(ctx).primaryColor
            )
            ColoriseUtil.coloriseEditText(
                enterBarcodeEditText,
                ThemeColors.getInstance(ctx).primaryColor
            )
            addButton.setButtonColor(ThemeColors.getInstance(ctx).tertiaryLightColor)
            addButton.setTextColor(ThemeColors.getInstance(ctx).primaryColor)
            ColoriseUtil.coloriseText(
                scannedBarcodeText,
                ThemeColors.getInstance(ctx).textDarkGrayColor
            )
            ColoriseUtil.coloriseText(
                scannedBarcodeCountText,
                ThemeColors.getInstance(ctx).textDarkGrayColor
            )
            doneButton.setButtonColor(ThemeColors.getInstance(ctx).primaryColor)
            doneButton.setTextColor(ThemeColors.getInstance(ctx).lightColor)
            // These three views belong to the inherited scanner layout and are looked up by id
            // rather than kept in fields.
            ColoriseUtil.coloriseImageView(
                view?.findViewById(R.id.backButtonScannerFragment),
                ThemeColors.getInstance(ctx).textLightColor
            )
            ColoriseUtil.coloriseText(
                view?.findViewById(R.id.trendingTextScannerFragment),
                ThemeColors.getInstance(ctx).textLightColor
            )
            ColoriseUtil.coloriseText(
                view?.findViewById(R.id.productListTextScannerFragment),
                ThemeColors.getInstance(ctx).textLightColor
            )
        }
    }

    /**
     * Runs from onDestroyView before super, while the views still exist; release() pairs with
     * addHierarchyListener in setListeners.
     */
    private fun clearListeners() {
        barcodeChipGroup.release()
        view?.findViewById<View?>(R.id.backButtonScannerFragment)
            ?.setOnClickListener(null)
        addButton.setOnClickListener(null)
        doneButton.setOnClickListener(null)
    }

    //private methods
    private fun addBarcode(barcode: String?) {
        // Rejects null, blank and exactly equal values; blankness is judged after trimming, but
        // the stored value keeps its spaces, so " 123" and "123" become two entries.
        if (!TextUtils.isEmpty(barcode?.trim()) && barcode != null &&
            !scannedBarcodes.contains(barcode)
        ) {
            lastScanTime = SystemClock.elapsedRealtime()
            // Inserting at 0 keeps the newest barcode first; the chip is also inserted at 0, so
            // chip order matches list order.
            scannedBarcodes.add(0, barcode)
            val chip = createChip(barcode)
            // When no chip can be built (no Context), the barcode is still kept in the list, but
            // the count label is not refreshed.
            if (chip != null) {
                scannedBarcodeCountText.visibility =
                    if (scannedBarcodes.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // With three barcodes, for example, the barcode_selected format string receives 3.
                scannedBarcodeCountText.text =
                    String.format(getString(R.string.barcode_selected), scannedBarcodes.size)
                barcodeChipGroup.addView(chip, 0)
            }
        }
    }

    private fun createChip(barcode: String): Chip? {
        val chip = buildChip(context, barcode)
        if (chip != null) {
            chip.ellipsize = TextUtils.TruncateAt.END
            chip.maxLines = 1
            // The close icon removes both the chip and its string; since the list holds no
            // duplicates, remove() takes out exactly that entry, and the label may become
            // invisible at zero.
            chip.setOnCloseIconClickListener { v: View ->
                (v.parent as ChipGroup).removeView(v)
                scannedBarcodes.remove(barcode)
                scannedBarcodeCountText.visibility =
                    if (scannedBarcodes.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                scannedBarcodeCountText.text =
                    String.format(getString(R.string.barcode_selected), scannedBarcodes.size)
            }
        }
        return chip
    }

    /**
     * Returns null when context is null, otherwise a closable chip tinted with the theme's primary
     * color.
     */
    private fun buildChip(context: Context?, text: String?): Chip? {
        var chip: Chip? = null
        if (context != null) {
            // The first state means "not checked" (negated attribute), the second "checked"; both
            // map to the same colour, so checking a chip does not change its look.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                ThemeColors.getInstance(context).primaryColor,
                ThemeColors.getInstance(context).primaryColor,
            )
            // The chip background is the primary color at 20% alpha.
            val chipbg = ColoriseUtil.getColorWithAlpha(
                ThemeColors.getInstance(context).primaryColor,
                0.2f
            )
            val colorsbg = intArrayOf(chipbg, chipbg)
            val iconTint = ColorStateList(states, colors)
            // Despite its name, this list is the chip background (colorsbg); the text color is set
            // separately just below.
            val textColor = ColorStateList(states, colorsbg)
            chip = Chip(context)
            chip.tag = "CHIP_BARCODE"
            chip.setTextColor(ThemeColors.getInstance(context).textDarkColor)
            chip.chipBackgroundColor = textColor
            chip.closeIconTint = iconTint
            chip.text = text
            chip.isCloseIconVisible = true
        }
        return chip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags are read by the base scanner; detectionPaused also switches this fragment to
        // the single-result QR flow in onBarcodeDetected.
        continuousScan = true
        val bundle = arguments
        if (bundle != null) {
            val intialBarcodesString =
                bundle.getString("BUNDLE_KEY_SCANNED_BARCODES", "")
            detectionPaused = bundle.getBoolean("BUNDLE_KEY_SCAN_QRCODES", false)
            // This only has an effect together with detectionPaused, where it shows the bottom
            // bar and gallery button.
            manualMode = bundle.getBoolean("BUNDLE_KEY_ALLOW_GALLERY", false)
            if (ObjectHelper.isNotEmpty(intialBarcodesString)) {
                // A value such as "A,B" yields A and B; pieces are trimmed later in updateLayout,
                // and an empty piece from "A,,B" is dropped by addBarcode.
                initialBarcodes.addAll(intialBarcodesString.split(","))
            }
        }
    }

    override fun onBarcodeDetected(barcodeResult: BarcodeResult?) {
        if (barcodeResult != null) {
            SCLogsManager.getInstance().debugCaller(
                "Web Scanning Display Value:  " + barcodeResult.displayValue
            )
            SCLogsManager.getInstance().debugCaller(
                "Web Scanning Raw Value:  " + barcodeResult.rawValue
            )
            val displayValue = barcodeResult.displayValue
            // In the QR flow the message carries the display value, e.g.
            // {"result":"success","message":"..."}. The screen closes even when no listener is
            // set.
            if (detectionPaused) {
                //QR code flow
                if (SCHelperDelegate.qrCodeScanningListener != null) {
                    val jsonObject = JSONObject()
                    if (!TextUtils.isEmpty(displayValue)) {
                        jsonObject.put("result", "success")
                        jsonObject.put("message", displayValue)
                        SCHelperDelegate.qrCodeScanningListener
                            ?.onSuccess(jsonObject.toString())
                    } else {
                        jsonObject.put("result", "failed")
                        jsonObject.put("message", "No barcode found")
                        SCHelperDelegate.qrCodeScanningListener
                            ?.onFailure(jsonObject.toString())
                    }
                }
                onBackPressedCompat(activity)
            } else {
                // In the list flow each detection goes through addBarcode, so repeated detections
                // of the same code add one chip only.
                addBarcode(displayValue)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //views vars
        enterBarcodeInputLayout = view.findViewById(R.id.enter_barcode_input_layout)
        enterBarcodeEditText = view.findViewById(R.id.enter_barcode_edit_text)
        scannedBarcodeText = view.findViewById(R.id.scanned_barcodes_text)
        scannedBarcodeCountText = view.findViewById(R.id.scanned_barcode_count_text)
        enterBarcodeEditText = view.findViewById(R.id.enter_barcode_edit_text)
        addButton = view.findViewById(R.id.add_button)
        barcodeChipGroup = view.findViewById(R.id.barcode_chip_group)
        doneButton = view.findViewById(R.id.done_button)
        //update views
        barcodeChipGroup.removeAllViews()
        // Copying and then clearing lets addBarcode re-add every entry despite its duplicate
        // check. Iterating in reverse restores the order: [C,B,A] is added as A, B, C, each at
        // index 0, giving [C,B,A] again.
        val storedBarcodes = ArrayList(scannedBarcodes)
        scannedBarcodes.clear()
        for (barcode in storedBarcodes.asReversed()) {
            addBarcode(barcode)
        }
        // updateLayout runs after the chips are rebuilt, so the initial barcodes already restored
        // are skipped and new ones land on top.
        updateLayout()
        applyColors()
        setListeners()
    }

    override fun onDestroyView() {
        clearListeners()
        super.onDestroyView()
    }

    private fun setListeners() {
        view?.findViewById<View?>(R.id.backButtonScannerFragment)
            ?.setOnClickListener { view: View? -> onBackPressedCompat(activity) }
        barcodeChipGroup.addHierarchyListener()
        addButton.setOnClickListener { v: View? ->
            addBarcode(enterBarcodeEditText.text.toString())
            enterBarcodeEditText.text?.clear()
        }
        doneButton.setOnClickListener { v: View? ->
            DisplayUtils.getInstance().hideKeyboard(enterBarcodeEditText)
            doneButton.startLoading()
            val noBarcodes: Boolean
            // With an empty list only a toast is shown, and the screen stays open.
            noBarcodes = !scannedBarcodes.isNotEmpty()
            if (!noBarcodes) {
                if (SCHelperDelegate.webScanningListener != null) {
                    val jsonObject = JSONObject()
                    val resultCodes = StringBuilder()
                    // Joins the entries newest first with commas, e.g. [C,B,A] gives "C,B,A".
                    for (i in 0..<scannedBarcodes.size) {
                        resultCodes.append(scannedBarcodes[i])
                        if (i < scannedBarcodes.size - 1) {
                            resultCodes.append(",")
                        }
                    }
                    if (!TextUtils.isEmpty(resultCodes.toString())) {
                        jsonObject.put("result", "success")
                        jsonObject.put("message", resultCodes.toString())
                        SCHelperDelegate.webScanningListener
                            ?.onSuccess(jsonObject.toString())
                    } else {
                        jsonObject.put("result", "failed")
                        jsonObject.put("message", "No barcode found")
                        SCHelperDelegate.webScanningListener
                            ?.onFailure(jsonObject.toString())
                    }
                }
                // Loading stops and the screen closes whether or not a webScanningListener is
                // registered.
                doneButton.stopLoading()
                onBackPressedCompat(activity)
            } else {
                doneButton.stopLoading()
                Toast.makeText(context, "Please scan or add a barcode", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun updateLayout() {
        view?.let { view ->
            //visibility
            mBinding.viewGroup.constraintLayout.visibility = View.GONE
            // The bottom bar and forward image appear only when detectionPaused and manualMode are
            // both true; the chip bottom sheet shows only in the list flow.
            mBinding.bottomLayout.relativeheader.visibility =
                if (detectionPaused && manualMode) View.VISIBLE else View.GONE
            mBinding.bottomLayout.imageForward.visibility =
                if (detectionPaused && manualMode) View.VISIBLE else View.GONE
            mBinding.bottomLayout.imageMenu.visibility = View.GONE
            view.findViewById<ConstraintLayout?>(R.id.bottomSheetScannerFragment)?.visibility =
                if (detectionPaused) View.GONE else View.VISIBLE
            view.findViewById<FrameLayout?>(R.id.backButtonContainerScannerFragment)
                ?.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.back_button_container_bg
                    )
                )
            // Unlike the calls above, these lookups are not null-safe, so the layout must contain
            // both ids.
            view.findViewById<SCTextView>(R.id.productListTextScannerFragment)
                .setVisibility(View.GONE)
            view.findViewById<ConstraintLayout>(R.id.cLTitleScannerFragment)
                .setVisibility(View.VISIBLE)
            //position
            val cLTitleConstraintSet = ConstraintSet()
            cLTitleConstraintSet.clone(
                view.findViewById<View>(R.id.cLTitleScannerFragment) as ConstraintLayout
            )
            cLTitleConstraintSet.connect(
                R.id.trendingTextScannerFragment,
                ConstraintSet.TOP,
                R.id.backButtonScannerFragment,
                ConstraintSet.TOP
            )
            cLTitleConstraintSet.connect(
                R.id.trendingTextScannerFragment,
                ConstraintSet.BOTTOM,
                R.id.backButtonScannerFragment,
                ConstraintSet.BOTTOM
            )
            cLTitleConstraintSet.applyTo(
                view.findViewById<View>(R.id.cLTitleScannerFragment) as ConstraintLayout
            )
        }
        // Trimming here removes spaces around each comma-split piece before the duplicate check.
        if (initialBarcodes.isNotEmpty()) {
            for (barcode in initialBarcodes) {
                addBarcode(barcode.trim())
            }
        }
    }

    /**
     * Reports {"result":"cancelled"} through onFailure when a webScanningListener is set, and
     * returns false.
     */
    override fun handleBackPress(): Boolean {
        val jsonObject = JSONObject()
        jsonObject.put("result", "cancelled")
        SCHelperDelegate.webScanningListener?.onFailure(jsonObject.toString())
        return false
    }

    companion object
}
