/*
 * Passes the per-day block limit to the repository as given.
 */
package com.cynera.flexassist

suspend fun setMaxBlocksPerDay(repository: SettingsRepository, value: Int) {
    repository.setMaxBlocksPerDay(value)
}
