/*
 * Suspends while the repository clears its stored today count.
 */
package com.cynera.flexassist

suspend fun resetTodayCount(repository: SettingsRepository) {
    repository.resetTodayCount()
}
