package app.camera

/**
 * Size and rotation of the camera frame a detection result belongs to.
 */
class InputInfo(val width: Int, val height: Int, val rotation: Int)
