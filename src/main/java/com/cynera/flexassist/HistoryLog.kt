/*
 * Keeps history entries in memory, newest first, and publishes them as a StateFlow. add prepends
 * an entry stamped with the current time, and format renders one entry as a line of text.
 */
package com.cynera.flexassist

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Histórico em memória (vivo enquanto o processo do app existir), com as
 * entradas mais recentes primeiro.
 */
object HistoryLog {
    private val _entries = MutableStateFlow<List<HistoryEntry>>(emptyList())
    val entries: StateFlow<List<HistoryEntry>> = _entries.asStateFlow()

    private val formatter = SimpleDateFormat("dd/MM HH:mm:ss", Locale.getDefault())

    fun add(message: String, simulated: Boolean, tag: String? = null) {
        val entry = HistoryEntry(System.currentTimeMillis(), message, simulated, tag)
        // Prepending and then taking 100 drops the oldest entry: with 100 entries, adding a new
        // one removes the last.
        _entries.value = (listOf(entry) + _entries.value).take(MAX_ENTRIES)
    }

    fun format(entry: HistoryEntry): String {
        // An explicit tag wins; otherwise simulated chooses between the two default labels.
        val tag = entry.tag ?: if (entry.simulated) "[SIMULAÇÃO]" else "[ACEITO]"
        return "${formatter.format(Date(entry.timestamp))} $tag ${entry.message}"
    }

    private const val MAX_ENTRIES = 100
}
