/*
 * Stores only the chosen app's package name as the target package.
 */
package com.cynera.flexassist

suspend fun setTargetPackage(repository: SettingsRepository, app: AppInfo) {
    repository.setTargetPackage(app.packageName)
}
