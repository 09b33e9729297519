/*
 * Holds the app id and secret key that sign push gateway requests.
 */
package com.zenvetia.push

class PushConfig(val uniPushAppId: String,
                 val uniPushSecretKey: String)
