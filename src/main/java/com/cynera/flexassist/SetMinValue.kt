/*
 * Passes the minimum value, a Float, straight to the settings repository.
 */
package com.cynera.flexassist

suspend fun setMinValue(repository: SettingsRepository, value: Float) {
    repository.setMinValue(value)
}
