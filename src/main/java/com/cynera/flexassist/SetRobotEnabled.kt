/*
 * Passes the robot-enabled checkbox state straight to the repository.
 */
package com.cynera.flexassist

suspend fun setRobotEnabled(repository: SettingsRepository, checked: Boolean) {
    repository.setRobotEnabled(checked)
}
