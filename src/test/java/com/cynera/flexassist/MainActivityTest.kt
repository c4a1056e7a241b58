package com.cynera.flexassist

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val tela = createAndroidComposeRule<MainActivity>()

    private fun salvo() = runBlocking { SettingsRepository(tela.activity).settings.first() }

    private fun mostrar(texto: String): SemanticsNodeInteraction {
        tela.waitUntil { tela.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        tela.onNode(hasScrollAction()).performScrollToNode(hasText(texto))
        return tela.onNodeWithText(texto)
    }

    @Test
    fun interruptoresGravamNaHora() {
        mostrar("Robô ligado").performClick()
        mostrar("Simulação (dry run)").performClick()
        mostrar("Somente blocos de hoje").performClick()
        tela.waitUntil { salvo().run { robotEnabled && !dryRun && filtrarSomenteHoje } }
        tela.activityRule.scenario.recreate()
        mostrar("Robô ligado").assertIsOn()
    }

    @Test
    fun limitesIgnoramCampoVazioOuInvalido() {
        mostrar("Valor mínimo (R$)").performTextReplacement("12.5")
        mostrar("Intervalo de atualização (s)").performTextReplacement("30")
        mostrar("Máximo de blocos por dia").performTextReplacement("7")
        mostrar("Valor mínimo (R$)").performTextReplacement("")
        mostrar("Máximo de blocos por dia").performTextReplacement("sete")
        tela.waitUntil { salvo().run { minValue == 12.5f && refreshIntervalSeconds == 30 && maxBlocksPerDay == 7 } }
        tela.activityRule.scenario.recreate()
        mostrar("12.5")
    }

    @Test
    fun duracaoEmHorasGravadaEmMinutos() {
        mostrar("Duração mínima (horas)").performTextReplacement("1.5")
        mostrar("Duração máxima (horas)").performTextReplacement("4")
        tela.waitUntil { salvo().run { minDurationMinutes == 90 && maxDurationMinutes == 240 } }
    }

    @Test
    fun appAlvoEscolhidoNaLista() {
        mostrar("RoboFlex Assist (com.cynera.flexassist)").performClick()
        mostrar("App alvo: com.cynera.flexassist")
    }

    @Test
    fun contagemDeHojeZera() {
        runBlocking { tela.activity.dataStore.edit { it[intPreferencesKey("accepted_today")] = 3 } }
        mostrar("Aceitos hoje: 3")
        mostrar("Zerar contagem").performClick()
        mostrar("Aceitos hoje: 0")
    }

    @Test
    fun historicoMaisRecentePrimeiroComEntradasIguais() {
        HistoryLog.add("bloco A", simulated = true)
        HistoryLog.add("bloco B", simulated = false)
        HistoryLog.add("bloco B", simulated = false)
        val esperado = HistoryLog.entries.value.map(HistoryLog::format)
        mostrar(esperado[2])
        val linhas = tela.onAllNodes(hasText(" bloco ", substring = true)).fetchSemanticsNodes()
        assertEquals(esperado, linhas.map { it.config[SemanticsProperties.Text].joinToString() })
    }
}
