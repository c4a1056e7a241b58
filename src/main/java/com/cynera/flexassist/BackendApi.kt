/*
 * Sends authenticated JSON requests to the app server on the IO dispatcher and returns the parsed
 * reply. Both public calls go through chamar, which joins base URL and path, sets the bearer token
 * header, writes a body only for POST, and turns any status outside 200..299 into an IOException
 * holding the response text.
 */
package com.cynera.flexassist

import java.io.BufferedReader
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Chamadas autenticadas ao servidor do app. Cada requisicao envia o token de login
 * do usuario no cabecalho Authorization.
 */
object BackendApi {

    /** Pede ao servidor o status da assinatura do usuario. */
    suspend fun buscarStatusAssinatura(baseUrl: String, idToken: String): JSONObject {
        return chamar(baseUrl, "/assinatura/status", "GET", idToken)
    }

    /** Pede ao servidor a criacao de uma cobranca Pix. */
    suspend fun criarCobrancaPix(
        baseUrl: String,
        idToken: String,
        cpf: String,
        nome: String,
        sobrenome: String,
        telefone: String
    ): JSONObject {
        // The POST body always carries these four string fields, sent exactly as passed.
        val corpo = JSONObject().apply {
            put("cpf", cpf)
            put("nome", nome)
            put("sobrenome", sobrenome)
            put("telefone", telefone)
        }
        return chamar(baseUrl, "/pagamentos/cobranca", "POST", idToken, corpo)
    }

    private suspend fun chamar(
        baseUrl: String,
        caminho: String,
        metodo: String,
        idToken: String,
        corpoJson: JSONObject? = null
    ): JSONObject = withContext(Dispatchers.IO) {
        val conexao = URL(baseUrl + caminho).openConnection() as HttpURLConnection
        try {
            conexao.requestMethod = metodo
            // Timeouts are in milliseconds: 20 s to connect and 60 s to read.
            conexao.connectTimeout = 20000
            conexao.readTimeout = 60000
            conexao.setRequestProperty("Authorization", "Bearer $idToken")
            if (metodo == "POST") {
                conexao.doOutput = true
                conexao.setRequestProperty("Content-Type", "application/json")
                // A missing body is sent as an empty JSON object, {}.
                val bytes = (corpoJson ?: JSONObject()).toString().toByteArray(Charsets.UTF_8)
                conexao.outputStream.use { it.write(bytes) }
            }
            val codigo = conexao.responseCode
            // Reading responseCode sends the request. errorStream may be null, and then the body
            // becomes empty text.
            val fluxo = if (codigo in 200..299) conexao.inputStream else conexao.errorStream
            val corpo = fluxo?.bufferedReader(Charsets.UTF_8)?.use(BufferedReader::readText).orEmpty()
            if (codigo !in 200..299) {
                throw IOException("O servidor respondeu $codigo: $corpo")
            }
            // A 2xx reply whose body is empty or not a JSON object makes the JSONObject
            // constructor throw.
            JSONObject(corpo)
        } finally {
            // Runs after success and after every throw.
            conexao.disconnect()
        }
    }
}
