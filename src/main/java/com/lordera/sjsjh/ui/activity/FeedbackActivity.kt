package com.lordera.sjsjh.ui.activity

import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.utils.SaveUtil

/** Sends feedback, or an appeal, to the server. */
class FeedbackActivity : InputActivity(if (SaveUtil.examine) "意见反馈" else "申诉退款", "请输入内容", "content") {
    override val url get() = ApiConfig.feedback
}
