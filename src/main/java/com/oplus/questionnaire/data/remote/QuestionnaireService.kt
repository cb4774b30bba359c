/*
 * Declares a suspending call that sends a header map and an InputServiceInfoParams body to the
 * get_content path and returns a QuestionnaireDto, plus a factory for its implementation. create()
 * builds an OkHttpClient with the shared timeout and an interceptor whose messages go out under a
 * fixed tag, then hands that client and BASE_URL to a builder that yields this interface.
 */
package com.oplus.questionnaire.data.remote

import com.oplus.questionnaire.data.entity.QuestionnaireDto
import g.o.b0.f.g_2
import l.a0.a_2
import l.a0.j_2
import l.a0.o
import l.u
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

interface QuestionnaireService {

    @o("operate_service/v1/prod/get_content")
    suspend fun getContent(
        @j_2 header: HashMap<String, String>,
        @a_2 body: InputServiceInfoParams
    ): QuestionnaireDto

    companion object {
        private const val HTTP_LOGGER_TAG = "QuestionnaireNetworkHelper"
        private const val BASE_URL = "https://traffic-operation.example/"
        /**
         * Seconds; create() applies this one value to the connect, read and write timeouts alike.
         */
        private const val TIME_OUT = 30L

        fun create(): QuestionnaireService {
            val loggerInterceptor = j.k0.a_2 {
                g_2.a.b("QuestionnaireNetworkHelper", it)
            }
            loggerInterceptor.d(j.k0.a_2.a_3.BODY)
            val client = OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(loggerInterceptor)
                .build()
            return u.b_2()
                .c(BASE_URL)
                .j(client)
                .b(l.z.a.a_2.a())
                .f().g(QuestionnaireService::class.java)
        }
    }
}
