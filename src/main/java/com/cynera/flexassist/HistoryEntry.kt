package com.cynera.flexassist

/** Uma entrada no histórico, real ou simulada. */
data class HistoryEntry(
    val timestamp: Long,
    val message: String,
    val simulated: Boolean,
    /** Rótulo curto opcional; se ausente, deriva de [simulated]. */
    val tag: String? = null
)
