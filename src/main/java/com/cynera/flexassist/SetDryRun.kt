/*
 * Passes the dry-run checkbox state straight to the settings repository.
 */
package com.cynera.flexassist

suspend fun setDryRun(repository: SettingsRepository, checked: Boolean) {
    repository.setDryRun(checked)
}
