package com.lordera.sjsjh.constant

/**
 * The server's calls. host is the server's address, a setting that points at this machine (the
 * stand-in server in stubs/ answers there).
 */
object ApiConfig {
    var host = "http://127.0.0.1:8360"

    val scrollBar get() = "$host/api/scrollBar"
    val requestUserDetail get() = "$host/api/user/detail"
    val requestChannel get() = "$host/api/channel"
    /** Deletes the account. */
    val requestLogout get() = "$host/api/user/delete"
    val requestUserEdit get() = "$host/api/user/edit"
    val engineerList get() = "$host/api/engineers"
    val setSwitch get() = "$host/api/switch"
    val upNum get() = "$host/api/upNum"
    val login get() = "$host/api/login"
    val upRemainNum get() = "$host/api/upRemainNum"
    val feedback get() = "$host/api/feedback"
    /** The page of the "全部功能" tile and the banner. */
    val webPage get() = "$host/web/index.html"
}
