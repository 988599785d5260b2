package app.pfc.data.remote

import app.pfc.BuildConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Cliente HTTP central (Ktor + OkHttp) para o Core API.
 *
 *  - injeta o Bearer de [TokenStore] nas requests;
 *  - converte o corpo de erro ([ApiErrorBody]) em [ApiException];
 *  - em 401 tenta [refreshToken] UMA vez (mutex evita refresh duplicado) e repete a request;
 *  - aceita um header `Idempotency-Key` opcional.
 *
 * Os repositórios usam [request]; [send] devolve a resposta bruta.
 */
@Singleton
class ApiClient @Inject constructor(
    @PublishedApi internal val tokenStore: TokenStore,
) {
    val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    private val refreshMutex = Mutex()

    private val client = HttpClient(OkHttp) {
        expectSuccess = false // tratamos status manualmente (envelope de erro tipado)
        install(ContentNegotiation) { json(json) }
        install(HttpTimeout) {
            requestTimeoutMillis = 20_000
            connectTimeoutMillis = 10_000
            socketTimeoutMillis = 20_000
        }
        install(Logging) { level = if (BuildConfig.DEBUG) LogLevel.INFO else LogLevel.NONE }
        defaultRequest {
            // Base do emulador (10.0.2.2) SEM barra final. Garantimos a barra final para
            // que paths relativos HERDEM o /v1 (sem barra, a resolução de URL os jogaria fora).
            url("http://10.0.2.2:3333/v1".trimEnd() + "/")
            contentType(ContentType.Application.Json)
            tokenStore.getAccessToken()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
        }
    }

    /**
     * Executa uma request e desempacota o JSON de [T]. Ponto único de auth + erro.
     *
     * @param retryOnAuth se true (default), tenta o refresh em 401 e repete. Passe `false`
     *   para chamadas de auth (register/login) onde 401 = credenciais inválidas, não sessão expirada.
     */
    suspend inline fun <reified T> request(
        method: HttpMethod,
        path: String,
        body: Any? = null,
        idempotencyKey: String? = null,
        retryOnAuth: Boolean = true,
    ): T {
        var response = send(method, path, body, idempotencyKey)

        // 401 → tenta refresh uma vez e repete com o novo access token.
        if (response.status.value == 401 && retryOnAuth) {
            if (refreshToken()) {
                response = send(method, path, body, idempotencyKey)
            } else {
                tokenStore.clear() // sessão inválida de fato → força novo login
            }
        }

        if (response.status.isSuccess()) {
            return if (T::class == Unit::class) Unit as T else response.body()
        }

        // Erro: tenta extrair o corpo de erro tipado; se falhar, usa valores genéricos.
        val errorBody: ApiErrorBody? = runCatching { response.body<ApiErrorBody>() }.getOrNull()
        if (response.status.value == 401) tokenStore.clear()
        throw ApiException(
            response.status.value,
            errorBody?.code ?: "http_${response.status.value}",
            errorBody?.message ?: "Falha de rede (${response.status.value})",
        )
    }

    /**
     * Envia sem desempacotar a resposta.
     * Não faz o tratamento 401→refresh; o caller decide.
     */
    suspend fun send(
        method: HttpMethod,
        path: String,
        body: Any?,
        idempotencyKey: String? = null,
    ): HttpResponse = client.request {
        // Usa a url(relativa) do defaultRequest como base (preserva o /v1); path sem barra inicial.
        url(path.trimStart('/'))
        this.method = method
        body?.let { setBody(it) }
        idempotencyKey?.let { header("Idempotency-Key", it) }
        // Re-injeta o Bearer corrente (útil após refresh).
        if (method != HttpMethod.Get) {
            tokenStore.getAccessToken()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
        }
    }

    /** Chama POST /auth/refresh com o refresh token atual; persiste o novo par. */
    @PublishedApi
    internal suspend fun refreshToken(): Boolean = refreshMutex.withLock {
        val refresh = tokenStore.getRefreshToken() ?: return@withLock false
        val res = runCatching {
            client.request {
                url("auth/refresh") // relativa ao /v1 do defaultRequest
                method = HttpMethod.Post
                header(HttpHeaders.Authorization, "Bearer $refresh")
            }
        }.getOrNull() ?: return@withLock false
        if (!res.status.isSuccess()) return@withLock false
        val tokens: AuthTokens = res.body()
        tokenStore.save(tokens)
        true
    }

    /** Desempacota uma resposta já recebida, com o mesmo tratamento de erro de [request]. */
    suspend inline fun <reified T> handle(response: HttpResponse): T =
        if (response.status.isSuccess()) {
            if (T::class == Unit::class) Unit as T else response.body()
        } else {
            val errorBody: ApiErrorBody? = runCatching { response.body<ApiErrorBody>() }.getOrNull()
            if (response.status.value == 401) tokenStore.clear()
            throw ApiException(
                response.status.value,
                errorBody?.code ?: "http_${response.status.value}",
                errorBody?.message ?: "Falha de rede (${response.status.value})",
            )
        }
}
