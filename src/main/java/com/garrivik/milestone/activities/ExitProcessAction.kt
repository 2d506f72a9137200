/*
 * Ends the process with exit status 1 when invoked as a callback.
 */
package com.garrivik.milestone.activities

import kotlin.system.exitProcess

/**
 * Terminates the current process.
 */
internal object ExitProcessAction : () -> Unit {
    override fun invoke() {
        exitProcess(1)
    }
}
