package com.cyrelia.playage

import android.content.Context
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.sq.tool.logger.SQLog

/**
 * Google Play 年龄验证管理类
 * 用于检测和验证用户年龄信息
 */
class PlayAgeManager private constructor() {

    /**
     * By lazy is synchronized by default, so the first access from any thread creates the single
     * instance.
     */
    companion object {
        // 单例实例
        val instance: PlayAgeManager by lazy { PlayAgeManager() }

        private const val TAG = "---PlayAgeManager---"
    }

    /**
     * 检查用户年龄信号状态
     * @param context 应用上下文
     */
    fun checkUserAgeSignal(context: Context) {
        SQLog.d("${TAG}invoke checkUserAgeSignal")

        // 创建年龄信号管理器
        val asmClient = AgeSignalsManagerFactory.create(context)

        // 构建请求
        val request = AgeSignalsRequest.builder().build()

        // 检查年龄信号
        asmClient
            .checkAgeSignals(request)
            .addOnSuccessListener { response ->
                // 获取用户状态
                val userStatus = response.userStatus()
                // The status is only logged; nothing is stored or returned, so callers get no
                // result from this check.
                SQLog.e("${TAG}userStatus = $userStatus")
            }
            .addOnFailureListener { exception ->
                exception.printStackTrace()
                // The message may be null, in which case the log shows "null".
                SQLog.e("${TAG}exception = ${exception.message}")
            }
    }
}
