package com.lordera.sjsjh.ui.activity.home

import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.activity.InputActivity

/** Renames the user. */
class EditNameActivity : InputActivity("修改昵称", "请输入昵称", "name") {
    override val url get() = ApiConfig.requestUserEdit
}
