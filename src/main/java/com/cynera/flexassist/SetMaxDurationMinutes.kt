/*
 * Converts an hours value to whole minutes and stores it as the maximum duration.
 */
package com.cynera.flexassist

suspend fun setMaxDurationMinutes(repository: SettingsRepository, hours: Float) {
    // The conversion truncates toward zero, so 1.5 hours gives 90 and 1.99 hours (119.4) gives
    // 119.
    repository.setMaxDurationMinutes((hours * 60f).toInt())
}
