package com.cynera.flexassist

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = SettingsRepository(this)
        val lancador = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val apps = packageManager.queryIntentActivities(lancador, 0)
            .map { AppInfo(it.loadLabel(packageManager).toString(), it.activityInfo.packageName) }
        setContent { MaterialTheme { Tela(repository, apps) } }
    }
}

@Composable
private fun Tela(repository: SettingsRepository, apps: List<AppInfo>) {
    val s = repository.settings.collectAsState(null).value ?: return
    val historico by HistoryLog.entries.collectAsState()
    val scope = rememberCoroutineScope()
    fun acao(bloco: suspend () -> Unit) = scope.launch { bloco() }
    LazyColumn(Modifier.padding(16.dp)) {
        item {
            Chave("Robô ligado", s.robotEnabled) { acao { setRobotEnabled(repository, it) } }
            Chave("Simulação (dry run)", s.dryRun) { acao { setDryRun(repository, it) } }
            Chave("Somente blocos de hoje", s.filtrarSomenteHoje) { acao { setFiltrarSomenteHoje(repository, it) } }
            Campo("Valor mínimo (R$)", s.minValue) { t -> t.toFloatOrNull()?.let { acao { setMinValue(repository, it) } } }
            Campo("Intervalo de atualização (s)", s.refreshIntervalSeconds) { t ->
                t.toIntOrNull()?.let { acao { setRefreshIntervalSeconds(repository, it) } }
            }
            Campo("Máximo de blocos por dia", s.maxBlocksPerDay) { t -> t.toIntOrNull()?.let { acao { setMaxBlocksPerDay(repository, it) } } }
            Campo("Duração mínima (horas)", s.minDurationMinutes / 60f) { t ->
                t.toFloatOrNull()?.let { acao { setMinDurationMinutes(repository, it) } }
            }
            Campo("Duração máxima (horas)", s.maxDurationMinutes / 60f) { t ->
                t.toFloatOrNull()?.let { acao { setMaxDurationMinutes(repository, it) } }
            }
            Text("Aceitos hoje: ${s.acceptedToday}")
            Button({ acao { resetTodayCount(repository) } }) { Text("Zerar contagem") }
            Text("App alvo: ${s.targetPackage}")
        }
        items(apps) { app ->
            Text("${app.label} (${app.packageName})", Modifier.clickable { acao { setTargetPackage(repository, app) } }.padding(8.dp))
        }
        item { Text("Histórico") }
        items(
            historico.size,
            ItemKeyLookup({ "${historico[it].timestamp}-${historico.size - it}" }, historico.indices.toList()),
            ItemContentTypeLookup(DefaultItemKey, historico)
        ) { ItemContent(historico)(this, it) }
    }
}

@Composable
private fun Chave(rotulo: String, marcado: Boolean, mudar: (Boolean) -> Unit) {
    Row(Modifier.toggleable(marcado, onValueChange = mudar)) {
        Switch(marcado, null)
        Text(rotulo)
    }
}

@Composable
private fun Campo(rotulo: String, valor: Any, salvar: (String) -> Unit) {
    var texto by remember { mutableStateOf("$valor") }
    BasicTextField(texto, { texto = it; salvar(it) }, Modifier.padding(8.dp), decorationBox = { campo ->
        Column { Text(rotulo); campo() }
    })
}
