package com.lordera.sjsjh.ui.activity.engineer

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.EngineersBean
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import org.json.JSONObject

/** The engineers from the server; a tap opens one (extra "item" = the engineer as JSON). */
class EngineerListActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_engineer_list
    override fun initData() {}

    override fun initView() {
        setTop("工程师求助")
    }

    override fun start() {
        val json = JSONObject().put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.engineerList, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val engineers = Gson().fromJson(data.toString(), EngineersBean::class.java).data?.switchX?.engineer ?: return
                val list = findViewById<ListView>(R.id.list)
                list.adapter = ArrayAdapter(this@EngineerListActivity, android.R.layout.simple_list_item_1,
                    engineers.map { "${it.name}  ${it.position}" })
                list.setOnItemClickListener { _, _, position, _ ->
                    startActivity(Intent(this@EngineerListActivity, EngineerShowActivity::class.java)
                        .putExtra("item", Gson().toJson(engineers[position])))
                }
            }

            override fun onError(meg: String?) {
                Logger.d(TAG, "engineerList meg:$meg")
            }
        })
    }
}
