package scanning

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import barcode.BarcodeResult

/**
 * State of the barcode scanner screen: where the scan workflow is, the barcode found last and
 * whether the camera is running.
 */
class ScannerViewModel : ViewModel() {

    enum class WorkflowState {
        NOT_STARTED,
        DETECTING,
        DETECTED,
        CONFIRMING,
        SEARCHING,
        SEARCHED,
        STATIC_IMAGE
    }

    val workflowState = MutableLiveData<WorkflowState>()
    val barcodeResult = MutableLiveData<BarcodeResult>()

    var isCameraStarted = false
        private set

    fun setWorkflowState(state: WorkflowState) {
        workflowState.value = state
    }

    fun startCamera() {
        isCameraStarted = true
    }

    fun stopCamera() {
        isCameraStarted = false
    }
}
