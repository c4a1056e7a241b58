package com.cynera.flexassist

/** Um aplicativo instalado: rótulo e nome do pacote. */
data class AppInfo(
    val label: String,
    val packageName: String
)
