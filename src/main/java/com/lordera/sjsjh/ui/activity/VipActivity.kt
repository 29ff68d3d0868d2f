package com.lordera.sjsjh.ui.activity

import android.view.View
import android.widget.TextView
import billing.PayClient
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.OrderInformation
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Membership status, and a buy button that hands an order to the payment service. */
class VipActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_vip
    override fun initData() {}

    override fun initView() {
        setTop("会员中心")
        findViewById<View>(R.id.btBuy).click {
            val now = Date()
            val order = OrderInformation()
            order.version = "1.0"
            order.mer_order_no = "VIP" + now.time
            order.create_time = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now)
            order.order_amt = "29.90"
            order.goods_name = "VIP会员"
            findViewById<TextView>(R.id.tvStatus).text =
                if (PayClient.pay(order)) "支付成功" else "支付未完成，会员未开通"
        }
    }

    override fun start() {
        findViewById<TextView>(R.id.tvStatus).text = if (SaveUtil.member) "已开通会员" else "未开通会员"
    }
}
