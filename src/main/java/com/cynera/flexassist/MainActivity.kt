/*
 * Builds the robot's settings screen. onCreate lists the device's launcher apps once and hands
 * them, with a new SettingsRepository, to Tela. Tela collects the stored settings and the
 * HistoryLog entries as Compose state, so every save redraws the screen with fresh values.
 * Switches and buttons run their work through acao, which launches it in a composition-bound
 * coroutine scope and logs any IOException to the history. Numeric fields save through Campo as
 * the user types, while the buyer fields stay in memory until the Pix button stores them and asks
 * the backend for a charge.
 */
package com.cynera.flexassist

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.IOException
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only activities that answer MAIN with the LAUNCHER category are listed, each reduced to
        // its label and package. The list is read once per onCreate, so apps installed later
        // appear only after the activity is recreated.
        val apps = packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .map { AppInfo(it.loadLabel(packageManager).toString(), it.activityInfo.packageName) }
        setContent { Tela(SettingsRepository(this), apps) }
    }
}

@Composable
private fun Tela(repository: SettingsRepository, apps: List<AppInfo>) {
    // Until the DataStore emits its first value, the initial null makes Tela return early and draw
    // nothing.
    val s = repository.settings.collectAsState(null).value ?: return
    val historico by HistoryLog.entries.collectAsState()
    val scope = rememberCoroutineScope()
    fun acao(bloco: suspend () -> Unit) = scope.launch {
        // Only IOException is caught, and its message is added to the history with the [ERRO] tag.
        // Other exception types are not handled here.
        try { bloco() } catch (e: IOException) { HistoryLog.add("${e.message}", false, "[ERRO]") }
    }
    LazyColumn(Modifier.padding(16.dp)) {
        item {
            Chave("Robô ligado", s.robotEnabled) { acao { setRobotEnabled(repository, it) } }
            Chave("Simulação (dry run)", s.dryRun) { acao { setDryRun(repository, it) } }
            Chave("Somente blocos de hoje", s.filtrarSomenteHoje) { acao { setFiltrarSomenteHoje(repository, it) } }
            Campo("Valor mínimo (R$)", s.minValue, String::toFloatOrNull) { setMinValue(repository, it) }
            Campo("Intervalo de atualização (s)", s.refreshIntervalSeconds, String::toIntOrNull) { setRefreshIntervalSeconds(repository, it) }
            Campo("Máximo de blocos por dia", s.maxBlocksPerDay, String::toIntOrNull) { setMaxBlocksPerDay(repository, it) }
            // Stored minutes are shown as hours, so 90 minutes appears as 1.5. The hours typed are
            // passed on as a Float.
            Campo("Duração mínima (horas)", s.minDurationMinutes / 60f, String::toFloatOrNull) { setMinDurationMinutes(repository, it) }
            Campo("Duração máxima (horas)", s.maxDurationMinutes / 60f, String::toFloatOrNull) { setMaxDurationMinutes(repository, it) }
            Text("Aceitos hoje: ${s.acceptedToday}")
            Button({ acao { resetTodayCount(repository) } }) { Text("Zerar contagem") }
            Text("Assinatura ${if (s.assinaturaAtiva) "ativa" else "inativa"}, válida até ${s.assinaturaValidoAte}, origem ${s.assinaturaOrigem}")
            Button({ acao { repository.setAssinatura(BackendApi.buscarStatusAssinatura(s.backendBaseUrl, Login.idToken())) } }) {
                Text("Verificar assinatura")
            }
            // remember has no keys, so these four values come from the settings of the first
            // composition, and later stored changes do not refill them.
            val comprador = remember { mutableStateListOf(s.compradorCpf, s.compradorNome, s.compradorSobrenome, s.compradorTelefone) }
            // The identity converter never returns null, so every edit, even an empty one, lands
            // in the list.
            listOf("CPF", "Nome", "Sobrenome", "Telefone").forEachIndexed { i, rotulo -> Campo(rotulo, comprador[i], { it }) { comprador[i] = it } }
            Button({
                acao {
                    val (cpf, nome, sobrenome, telefone) = comprador
                    repository.setComprador(cpf, nome, sobrenome, telefone)
                    val cobranca = BackendApi.criarCobrancaPix(s.backendBaseUrl, Login.idToken(), cpf, nome, sobrenome, telefone)
                    HistoryLog.add(cobranca.getString("pixCopiaECola"), false, "[PIX]")
                }
            }) { Text("Gerar cobrança Pix") }
            Text("App alvo: ${s.targetPackage}")
        }
        items(apps) { app ->
            Text("${app.label} (${app.packageName})", Modifier.clickable { acao { setTargetPackage(repository, app) } })
        }
        items(
            historico.size,
            ItemKeyLookup({ historico.size - it }, historico.indices.toList()),
            ItemContentTypeLookup(DefaultContentType, historico)
        ) { ItemContent(historico)(this, it) }
    }
}

@Composable
private fun Chave(rotulo: String, marcado: Boolean, mudar: (Boolean) -> Unit) =
    Row(Modifier.toggleable(marcado, onValueChange = mudar)) { Switch(marcado, null); Text(rotulo) }

/**
 * The field text starts as the string of valor and is kept by remember, so it ignores later
 * changes to valor. Each edit is converted first. A null result, such as "" or "sete" for a
 * number, leaves the text on screen but saves nothing. Each valid edit launches its own save, so
 * typing 12.5 also launches saves for the partial values 1 and 12.
 */
@Composable
private fun <T : Any> Campo(rotulo: String, valor: Any, converter: (String) -> T?, salvar: suspend (T) -> Unit) {
    val scope = rememberCoroutineScope()
    var texto by remember { mutableStateOf("$valor") }
    BasicTextField(texto, { texto = it; converter(it)?.let { v -> scope.launch { salvar(v) } } }) {
        Column { Text(rotulo); it() }
    }
}
