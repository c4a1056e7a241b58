package com.cynera.flexassist

import android.content.Context
import androidx.datastore.preferences.core.*
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map

internal val Context.dataStore by preferencesDataStore("robo_settings")

private val ROBOT_ENABLED = booleanPreferencesKey("robot_enabled")
private val TARGET_PACKAGE = stringPreferencesKey("target_package")
private val MIN_VALUE = floatPreferencesKey("min_value")
private val DRY_RUN = booleanPreferencesKey("dry_run")
private val REFRESH_INTERVAL_SECONDS = intPreferencesKey("refresh_interval_seconds")
private val MAX_BLOCKS_PER_DAY = intPreferencesKey("max_blocks_per_day")
private val ACCEPTED_TODAY = intPreferencesKey("accepted_today")
private val MIN_DURATION_MINUTES = intPreferencesKey("min_duration_minutes")
private val MAX_DURATION_MINUTES = intPreferencesKey("max_duration_minutes")
private val FILTRAR_SOMENTE_HOJE = booleanPreferencesKey("filtrar_somente_hoje")

/** As configurações do robô, guardadas no DataStore do app; cada set grava na hora. */
class SettingsRepository(context: Context) {
    private val dataStore = context.dataStore

    val settings = dataStore.data.map { p ->
        RoboSettings(
            p[ROBOT_ENABLED] ?: false, p[TARGET_PACKAGE] ?: "", p[MIN_VALUE] ?: 0f, p[DRY_RUN] ?: true, "", "",
            p[REFRESH_INTERVAL_SECONDS] ?: 5, p[MAX_BLOCKS_PER_DAY] ?: 10, p[ACCEPTED_TODAY] ?: 0, "",
            p[MIN_DURATION_MINUTES] ?: 0, p[MAX_DURATION_MINUTES] ?: 600, p[FILTRAR_SOMENTE_HOJE] ?: false,
            "", false, "", "", "", "", "", "",
        )
    }

    private suspend fun <T> salvar(chave: Preferences.Key<T>, valor: T) {
        dataStore.edit { it[chave] = valor }
    }

    suspend fun setRobotEnabled(checked: Boolean) = salvar(ROBOT_ENABLED, checked)
    suspend fun setTargetPackage(packageName: String) = salvar(TARGET_PACKAGE, packageName)
    suspend fun setMinValue(value: Float) = salvar(MIN_VALUE, value)
    suspend fun setDryRun(checked: Boolean) = salvar(DRY_RUN, checked)
    suspend fun setRefreshIntervalSeconds(value: Int) = salvar(REFRESH_INTERVAL_SECONDS, value)
    suspend fun setMaxBlocksPerDay(value: Int) = salvar(MAX_BLOCKS_PER_DAY, value)
    suspend fun setMinDurationMinutes(minutes: Int) = salvar(MIN_DURATION_MINUTES, minutes)
    suspend fun setMaxDurationMinutes(minutes: Int) = salvar(MAX_DURATION_MINUTES, minutes)
    suspend fun setFiltrarSomenteHoje(checked: Boolean) = salvar(FILTRAR_SOMENTE_HOJE, checked)
    suspend fun resetTodayCount() = salvar(ACCEPTED_TODAY, 0)
}
