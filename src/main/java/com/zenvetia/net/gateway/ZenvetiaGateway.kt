/*
 * Static entry points that each return a new request builder: form posts with a default or
 * caller-supplied OkHttpClient, and plain-text posts.
 */
package com.zenvetia.net.gateway

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient

class ZenvetiaGateway {
    companion object {
        @JvmStatic
        fun postForm(): GatewayFormBuilder {
            return GatewayFormBuilder()
        }

        @JvmStatic
        fun postForm(client: OkHttpClient): GatewayFormBuilder {
            return GatewayFormBuilder(client)
        }

        @JvmStatic
        fun postText(): GatewayTextBuilder {
            return GatewayTextBuilder()
        }
    }
}
