/*
 * Converts an hours value to whole minutes and stores it as the minimum duration.
 */
package com.cynera.flexassist

suspend fun setMinDurationMinutes(repository: SettingsRepository, hours: Float) {
    // For example, 0.75 hours becomes 45 minutes, and any fraction of a minute is dropped.
    repository.setMinDurationMinutes((hours * 60f).toInt())
}
