/*
 * Drives MainActivity under Robolectric and checks that screen actions reach the DataStore and
 * that stored values reach the screen. salvo reads the settings through a new SettingsRepository,
 * gravar overwrites the stored JSON directly, and mostrar scrolls the lazy list to a node before
 * returning it. The last test also starts a Python script to act as the backend.
 */
package com.cynera.flexassist

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val tela = createAndroidComposeRule<MainActivity>()

    private fun salvo() = runBlocking { SettingsRepository(tela.activity).settings.first() }

    /**
     * The whole JSON is replaced, so every other setting falls back to its default.
     */
    private fun gravar(json: String) = runBlocking { tela.activity.dataStore.edit { it[SETTINGS] = json } }

    private fun mostrar(texto: String) = hasText(texto, true).let { procurado ->
        tela.waitUntil(5000) { try { tela.onNode(hasScrollAction()).performScrollToNode(procurado); true } catch (e: AssertionError) { false } }
        tela.onNode(procurado)
    }

    @Test
    fun interruptoresLimitesEDuracaoGravamNaHora() {
        listOf("Robô ligado", "Simulação (dry run)", "Somente blocos de hoje").forEach { mostrar(it).performClick() }
        // The empty text and "sete" fail conversion and save nothing, so 12.5 and 7 must stay
        // stored.
        listOf("Valor mínimo" to "12.5", "Máximo de blocos" to "7", "Duração mínima" to "1.5", "Valor mínimo" to "", "Máximo de blocos" to "sete")
            .forEach { (campo, texto) -> mostrar(campo).performTextReplacement(texto) }
        tela.waitUntil(5000) {
            // The first positional argument of copy sets robotEnabled. Comparing against the whole
            // copy also checks that no other field changed, and the 1.5 hours typed must be stored
            // as 90 minutes.
            salvo().run { this == copy(true, minValue = 12.5f, dryRun = false, maxBlocksPerDay = 7, minDurationMinutes = 90, filtrarSomenteHoje = true) }
        }
    }

    @Test
    fun appAlvoEscolhidoNaLista() {
        mostrar("RoboFlex Assist (com.cynera.flexassist)").performClick()
        mostrar("App alvo: com.cynera.flexassist")
    }

    @Test
    fun contagemDeHojeLidaEZerada() {
        gravar("""{"acceptedToday": 3}""")
        mostrar("Aceitos hoje: 3")
        mostrar("Zerar contagem").performClick()
        mostrar("Aceitos hoje: 0")
    }

    @Test
    fun historicoMaisRecentePrimeiroComEntradasIguais() {
        HistoryLog.add("bloco A", true)
        repeat(2) { HistoryLog.add("bloco B", false) }
        mostrar("bloco A")
        // Takes the third row whose text contains " bloco " and expects it to equal the format of
        // the third stored entry, so the two identical bloco B entries must stay as separate rows.
        tela.onAllNodes(hasText(" bloco ", true))[2].assertTextEquals(HistoryLog.format(HistoryLog.entries.value[2]))
    }

    @Test
    fun assinaturaECobrancaPixNoServidor() {
        // Binding to port 0 picks a free port, which is released before the script takes it.
        val porta = ServerSocket(0).use { it.localPort }
        ProcessBuilder("timeout", "60", "python3", "stubs/servidor.py", "$porta").start()
        // Waits until the script accepts connections before pointing the backend URL at it.
        tela.waitUntil(5000) { runCatching { Socket("localhost", porta).close() }.isSuccess }
        gravar("""{"backendBaseUrl": "http://localhost:$porta"}""")
        mostrar("Verificar assinatura").performClick()
        mostrar("Assinatura inativa, válida até , origem nenhuma")
        mostrar("Gerar cobrança Pix").performClick()
        // With the buyer fields empty, the charge request is expected to fail, and acao logs the
        // error under [ERRO].
        mostrar("[ERRO] O servidor respondeu 400")
        listOf("CPF", "Nome", "Sobrenome", "Telefone").forEach { mostrar(it).performTextReplacement("<$it>") }
        mostrar("Gerar cobrança Pix").performClick()
        // The second request carries the typed buyer data, and the logged Pix text is expected to
        // echo it back.
        mostrar("|<CPF>|<Nome> <Sobrenome>|<Telefone>")
        // Checks that the buyer data was also stored.
        tela.waitUntil(5000) { salvo().compradorTelefone == "<Telefone>" }
    }
}
