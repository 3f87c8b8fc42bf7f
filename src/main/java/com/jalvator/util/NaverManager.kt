/*
 * Wraps the Naver OAuth SDK for login, profile lookup and logout, and all of them share one
 * OAuthLogin instance. initSdk configures that instance with the tenant's client id, secret and
 * name, and does nothing when the tenant does not support Naver authentication. No result is
 * returned to callers. Instead, the login handler and the background profile task post success or
 * failure event objects on RxEventBus. The profile task reads the stored access token, calls the
 * Naver profile endpoint and builds a NaverMember from the JSON reply.
 */
package com.jalvator.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.jalvator.api.TenantManager
import com.jalvator.api.model.NaverMember
import com.jalvator.task.BaseTask
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

object NaverManager {

    private var naverLogin = OAuthLogin.getInstance()

    fun initSdk(context: Context) {
        if (TenantManager.getInstance().supportsNaverAuthentication()) {
            val naverClientId = TenantManager.getInstance().naverClientId
            val naverClientSecret = TenantManager.getInstance().naverClientSecret
            val naverClientName = TenantManager.getInstance().naverClientName
            naverLogin.init(context, naverClientId, naverClientSecret, naverClientName)
        }
    }

    /**
     * The outcome arrives later through JalvatorNaverOAuthLoginHandler, as a
     * NaverOAuthLoginSuccessEvent or a NaverOAuthLoginFailedEvent.
     */
    fun startLogin(activity: Activity) {
        naverLogin.startOauthLoginActivity(activity, JalvatorNaverOAuthLoginHandler())
    }

    /**
     * The request runs as a background task, and listeners receive either a NaverMeAPISuccessEvent
     * or a NaverMeAPIFailedEvent.
     */
    fun fetchProfile(context: Context) {
        FetchNaverMeTask(context, naverLogin).execute()
    }

    fun logout(context: Context) {
        naverLogin.logout(context)
    }

    private class JalvatorNaverOAuthLoginHandler internal constructor() : OAuthLoginHandler() {

        override fun run(success: Boolean) {
            if (success) {
                RxEventBus.post(NaverOAuthLoginSuccessEvent())
            } else {
                RxEventBus.post(NaverOAuthLoginFailedEvent())
            }
        }
    }

    class NaverOAuthLoginSuccessEvent

    class NaverOAuthLoginFailedEvent

    class NaverMeAPISuccessEvent(val naverMember: NaverMember)

    class NaverMeAPIFailedEvent

    private class FetchNaverMeTask(context: Context, private val naverLogin: OAuthLogin) : BaseTask() {

        /**
         * The context is held weakly so a pending task does not keep it alive. If it has been
         * collected by the time the task runs, a failed event is posted.
         */
        private val contextRef: WeakReference<Context?> = WeakReference(context)

        override fun doInBackground(vararg params: Any?): Void? {
            return fetchNaverProfile(*params)
        }

        protected fun fetchNaverProfile(vararg params: Any?): Void? {
            contextRef.get()?.let { context ->
                val accessToken = this@FetchNaverMeTask.naverLogin.getAccessToken(context)
                val responseJson = this@FetchNaverMeTask.naverLogin.requestApi(context, accessToken, "https://openapi.naver.com/v1/nid/me")
                // An unparseable reply becomes an empty object, which has no "response" field and
                // so ends in a failed event.
                val jsonObject = try {
                    JSONObject(responseJson)
                } catch (jsonException: JSONException) {
                    JSONObject()
                }
                val response = jsonObject.optJSONObject("response")
                response?.let {
                    val id = it.optString("id")
                    val email = it.optString("email")
                    // Both id and email are required. If either is missing or empty, a failed
                    // event is posted even when a name is present.
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(email)) {
                        var firstName: String? = null
                        var lastName: String? = null
                        val name = it.optString("name")
                        if (!TextUtils.isEmpty(name)) {
                            // Kotlin's split keeps trailing empty strings, so "X Y " yields ["X",
                            // "Y", ""]. The loop below trims that to two parts, giving first name
                            // "X" and last name "Y". Any parts after the second are ignored.
                            val nameParts = name.split(Regex(" "))
                            // Drop trailing empty parts
                            var end = nameParts.size - 1
                            while (end >= 0 && nameParts[end].isEmpty()) {
                                end--
                            }
                            val listWithoutBlanks = if (end < 0) emptyList() else nameParts.take(end + 1)
                            val processedNameArray = listWithoutBlanks.toTypedArray()
                            if (processedNameArray.size > 1) {
                                firstName = processedNameArray[0]
                                lastName = processedNameArray[1]
                            } else {
                                // A one-word name is kept whole as the first name, and the last
                                // name stays null.
                                firstName = name
                            }
                        } else {
                            firstName = lastName
                            lastName = firstName
                        }
                        RxEventBus.post(NaverMeAPISuccessEvent(NaverMember(id, firstName, lastName, email, accessToken)))
                    } else {
                        RxEventBus.post(NaverMeAPIFailedEvent())
                    }
                } ?: RxEventBus.post(NaverMeAPIFailedEvent())
            } ?: RxEventBus.post(NaverMeAPIFailedEvent())
            return null
        }
    }
}
