/*
 * Passes the refresh interval in seconds straight to the repository.
 */
package com.cynera.flexassist

suspend fun setRefreshIntervalSeconds(repository: SettingsRepository, value: Int) {
    repository.setRefreshIntervalSeconds(value)
}
