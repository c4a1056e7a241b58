/*
 * Renders the lazy-list element at a given index as text formatted by HistoryLog.
 */
package com.cynera.flexassist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ItemContent<T>(
    private val items: List<T>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every element must be a HistoryEntry, or this cast throws ClassCastException.
        val item = items[index] as HistoryEntry
        Text(HistoryLog.format(item))
    }
}
