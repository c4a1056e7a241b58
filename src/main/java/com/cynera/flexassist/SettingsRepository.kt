/*
 * Keeps every robot setting as one JSON string under a single key of a Preferences DataStore.
 * settings parses that string on every store change into a RoboSettings, filling defaults for
 * absent keys. Each setter writes only its own keys through salvar and leaves the rest of the JSON
 * as it was.
 */
package com.cynera.flexassist

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map
import org.json.JSONObject

internal val Context.dataStore by preferencesDataStore("robo_settings")
internal val SETTINGS = stringPreferencesKey("settings")

class SettingsRepository(context: Context) {
    private val dataStore = context.dataStore

    // Missing keys take these defaults: dryRun true, refresh 5 s, 10 blocks per day, 600 maximum
    // minutes and a localhost backend on port 8080. The three "" arguments fill RoboSettings
    // fields that are never stored. An empty store parses as {} and so gives all defaults.
    val settings = dataStore.data.map {
        JSONObject(it[SETTINGS] ?: "{}").run {
            RoboSettings(
                optBoolean("robotEnabled"), optString("targetPackage"), optDouble("minValue", 0.0).toFloat(),
                optBoolean("dryRun", true), "", "", optInt("refreshIntervalSeconds", 5), optInt("maxBlocksPerDay", 10),
                optInt("acceptedToday"), "", optInt("minDurationMinutes"), optInt("maxDurationMinutes", 600),
                optBoolean("filtrarSomenteHoje"), optString("backendBaseUrl", "http://localhost:8080"),
                optBoolean("assinaturaAtiva"), optString("assinaturaValidoAte"), optString("assinaturaOrigem"),
                optString("compradorCpf"), optString("compradorNome"), optString("compradorSobrenome"), optString("compradorTelefone"),
            )
        }
    }

    // Reading, merging and writing all happen inside one DataStore edit, so keys not named in
    // valores keep their stored values. For example, saving minValue leaves acceptedToday
    // untouched.
    private suspend fun salvar(vararg valores: Pair<String, Any>) {
        dataStore.edit { p -> p[SETTINGS] = JSONObject(p[SETTINGS] ?: "{}").apply { valores.forEach { put(it.first, it.second) } }.toString() }
    }

    suspend fun setRobotEnabled(checked: Boolean) = salvar("robotEnabled" to checked)
    suspend fun setTargetPackage(packageName: String) = salvar("targetPackage" to packageName)
    suspend fun setMinValue(value: Float) = salvar("minValue" to value)
    suspend fun setDryRun(checked: Boolean) = salvar("dryRun" to checked)
    suspend fun setRefreshIntervalSeconds(value: Int) = salvar("refreshIntervalSeconds" to value)
    suspend fun setMaxBlocksPerDay(value: Int) = salvar("maxBlocksPerDay" to value)
    suspend fun setMinDurationMinutes(minutes: Int) = salvar("minDurationMinutes" to minutes)
    suspend fun setMaxDurationMinutes(minutes: Int) = salvar("maxDurationMinutes" to minutes)
    suspend fun setFiltrarSomenteHoje(checked: Boolean) = salvar("filtrarSomenteHoje" to checked)
    suspend fun resetTodayCount() = salvar("acceptedToday" to 0)
    suspend fun setComprador(cpf: String, nome: String, sobrenome: String, telefone: String) =
        salvar("compradorCpf" to cpf, "compradorNome" to nome, "compradorSobrenome" to sobrenome, "compradorTelefone" to telefone)
    // getBoolean and getString throw JSONException when ativa, validoAte or origem is absent, so
    // nothing is saved unless all three fields are present.
    suspend fun setAssinatura(status: JSONObject) = status.run {
        salvar("assinaturaAtiva" to getBoolean("ativa"), "assinaturaValidoAte" to getString("validoAte"), "assinaturaOrigem" to getString("origem"))
    }
}
