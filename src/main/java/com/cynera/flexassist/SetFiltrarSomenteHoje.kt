/*
 * Passes the checkbox state straight to the repository's setFiltrarSomenteHoje setting.
 */
package com.cynera.flexassist

suspend fun setFiltrarSomenteHoje(repository: SettingsRepository, checked: Boolean) {
    repository.setFiltrarSomenteHoje(checked)
}
