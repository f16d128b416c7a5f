/*
 * A client for the SDK's JSON-envelope API. request builds the address from BASE_URL and the path,
 * sends a GET when body is null and a JSON POST otherwise, and enqueues the call on OkHttp's
 * threads. Transport failures and parsed envelopes alike reach the callback on the main looper.
 * Every response is read as an envelope whatever its HTTP status. A body that cannot be parsed, or
 * that has no code, becomes code -1. The returned Call lets callers cancel.
 */
package com.zenrovel.sdk.cashbutton.core.network

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

interface IEnvelopeCallback<T> {
    fun onSuccess(success: T)
    fun onFailure(failure: EnvelopeFailure)
}

/** code: the server's code (not 0), or -1 when no answer came; message: the server's text, may be empty. */
class EnvelopeFailure(val code: Int, val message: String)

/**
 * An empty server message is replaced by the common error text. OK only closes the dialog, and
 * nothing is shown for a finishing activity.
 */
fun EnvelopeFailure.showDialog(activity: Activity) {
    if (activity.isFinishing) return
    MessageDialogHelper.confirm(
        activity, this.message.ifEmpty { activity.getString(R.string.zenrovel_string_message_error_common) }
    ) {}.show()
}

/**
 * The SDK's server calls. Every answer is an envelope {code, message, data}; code 0 is success and
 * data is read as the asked type. Callbacks run on the main thread.
 */
internal object EnvelopeClient {
    /**
     * One shared client, so connections and threads are pooled across all calls.
     */
    private val client = OkHttpClient()
    private val gson = Gson()
    private val jsonType = MediaType.get("application/json; charset=utf-8")

    fun <T> request(path: String, body: Any?, type: Class<T>, callback: IEnvelopeCallback<T>): Call {
        val builder = Request.Builder().url(AppConstants.BASE_URL + path)
        if (body != null) builder.post(RequestBody.create(jsonType, gson.toJson(body)))
        return client.newCall(builder.build()).also {
            it.enqueue(object : Callback {
                // OkHttp also reports cancelled calls here, so a cancel still produces a -1
                // failure on the main thread.
                override fun onFailure(call: Call, e: IOException) {
                    Handler(Looper.getMainLooper()).post { callback.onFailure(EnvelopeFailure(-1, "")) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val envelope = try {
                        // use closes the response. Any error, including a missing body or JSON
                        // that is not an object, falls through to an empty envelope.
                        response.use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
                    } catch (e: Exception) {
                        JsonObject()
                    }
                    val code = envelope.get("code")?.asInt ?: -1
                    // A JSON null message becomes an empty string, like a missing one.
                    val message = envelope.get("message")?.takeIf { !it.isJsonNull }?.asString ?: ""
                    Handler(Looper.getMainLooper()).post {
                        if (code == 0) {
                            // Missing data is read from an empty object, so ResVoid calls succeed
                            // without any data.
                            callback.onSuccess(gson.fromJson(envelope.get("data") ?: JsonObject(), type))
                        } else {
                            callback.onFailure(EnvelopeFailure(code, message))
                        }
                    }
                }
            })
        }
    }
}
