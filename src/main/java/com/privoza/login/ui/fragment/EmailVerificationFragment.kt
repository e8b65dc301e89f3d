/*
 * Runs the email step of age verification: the user types an address, asks for a six-digit code,
 * has it checked by the server, then submits the email together with the birthday and country
 * passed in as arguments. Two fields hold the verified state: currentEmail is set when a code is
 * sent and currentVerifyCode when the server accepts a code. The confirm button is enabled only
 * while the live inputs still match both. A 60-second countdown locks the send button after each
 * successful send. The final outcome goes to the verification callback with the server's code,
 * 8000 when the user exits, or 8001 on a server error.
 */
package com.privoza.login.ui.fragment

import android.app.DialogFragment
import android.app.Fragment
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.sq.sdk.tool.util.SqLogUtil
import com.sqnetwork.voly.VolleyError
import com.cyrelia.common.customer.CustomerWebOpener
import com.cyrelia.common.net.UrlSqPlatform
import com.cyrelia.common.net.sq.SqHttpCallback
import com.cyrelia.common.ui.dialog.Tip2Dialog
import com.cyrelia.common.ui.dialog.TipDialog
import com.cyrelia.common.ui.widget.ToastView
import com.cyrelia.common.user.UserInfo
import com.cyrelia.common.util.PreventRepeatedClick
import com.cyrelia.common.util.SqResUtilEx
import com.cyrelia.login.report.AuthReporter
import com.privoza.login.R
import com.privoza.login.SqLoginHttpUtil
import com.privoza.login.base.PlatformConstants
import com.privoza.login.data.VerificationCodeBean
import com.privoza.login.self.RegRuleChecker
import com.privoza.login.self.VerificationCodeManager
import com.privoza.login.ui.ChildPage
import com.privoza.login.ui.PageController
import com.privoza.login.ui.dialog.AgeVerificationDialog
import com.privoza.login.ui.widget.AgreeView

import org.json.JSONObject

import kotlin.math.roundToInt

//邮箱验证Fragment
class EmailVerificationFragment : Fragment(), ChildPage {

    /**
     * Bundle keys for the three values that newInstance stores as arguments and that
     * showNoticeDialog and requestAgeVerification read back.
     */
    companion object {
        private const val BUNDLE_KEY_COUNTRY = "ARG_KEY_COUNTRY"
        private const val BUNDLE_KEY_BIRTHDAY = "ARG_KEY_BIRTHDAY"
        private const val BUNDLE_KEY_LIMIT_AGE = "ARG_KEY_LIMIT_AGE"

        /**
         * Only country, birthday and limit age go into the arguments Bundle; userInfo and the
         * callback are plain fields, set only through this factory.
         */
        fun newInstance(
                countryCode: String?,
                birthday: String?,
                limitAge: Int,
                userInfo: UserInfo?,
                callBack: AgeVerificationDialog.VerificationCallBack?
        ) = EmailVerificationFragment().apply {
            // A null argument leaves the field as it was, so a null callback leaves the lateinit
            // verificationCallBack unassigned.
            if (userInfo != null) {
                this.userInfo = userInfo
            }
            if (callBack != null) {
                this.verificationCallBack = callBack
            }
            val args = Bundle().apply {
                putString(BUNDLE_KEY_COUNTRY, countryCode)
                putString(BUNDLE_KEY_BIRTHDAY, birthday)
                putInt(BUNDLE_KEY_LIMIT_AGE, limitAge)
            }
            arguments = args
        }
    }

    private var userInfo: UserInfo? = null
    override var pageController: PageController? = null
    private lateinit var emailEdit: EditText
    private lateinit var emailDeleteBtn: View
    private lateinit var codeEdit: EditText
    private lateinit var codeDeleteBtn: View
    private lateinit var sendBtn: TextView
    private lateinit var verifyTips: TextView
    private lateinit var verifyNotice: TextView
    private lateinit var verifyHelp: TextView
    private lateinit var verifyAgreeView: AgreeView
    private lateinit var codeCheck: ImageView
    private lateinit var confirmBtn: View
    /**
     * Receives onSuccess after a successful submit, or onFailed with a request error code, 8001
     * for a server error, or 8000 when the user exits from the close dialog.
     */
    private lateinit var verificationCallBack: AgeVerificationDialog.VerificationCallBack

    private val verificationCodeManager = VerificationCodeManager()

    // 输入获取验证码时的邮箱地址
    private var currentEmail: String = ""
    // 校验通过的验证码
    private var currentVerifyCode: String = ""

    /**
     * Reads the live text on every access, so each comparison against currentEmail sees what is
     * typed now, not what was typed when the code was sent.
     */
    private val email: String get() = emailEdit.text.toString()

    private val verifyCode: String
        get() = codeEdit.text.toString()

    /**
     * Built lazily on first use; it runs 60000 ms and ticks once per second.
     */
    private val countDownUtil by lazy {
        CountDownUtil(60 * 1000L)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.sy37_layout_age_verification_email_verification,
                container,
                false
        )
    }

    /**
     * Views are looked up before any listener is attached, because the watchers and click handlers
     * read these lateinit fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageController?.setBackgroundColor(Color.WHITE)
        pageController?.setActionBarTitle(R.string.str_sy37_age_verification_age_title)
        emailEdit = view.findViewById(R.id.email_address_edt)
        emailDeleteBtn = view.findViewById(R.id.email_number_delete_ic)
        codeEdit = view.findViewById(R.id.code_edt)
        codeDeleteBtn = view.findViewById(R.id.code_delete_ic)
        sendBtn = view.findViewById(R.id.email_send_btn)
        verifyTips = view.findViewById(R.id.email_verification_tips)
        verifyNotice = view.findViewById(R.id.email_verification_notice)
        verifyHelp = view.findViewById(R.id.email_verification_help)
        verifyAgreeView = view.findViewById(R.id.email_verification_agree_view)
        codeCheck = view.findViewById(R.id.code_correct_or_wrong_ic)
        confirmBtn = view.findViewById(R.id.email_verification_confirm_btn)

        /**一些交互事件的处理**/
        emailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                emailDeleteBtn.visibility = if (p0 == null || p0.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                //如果邮箱输入正确，记一次“年龄验证_邮箱验证_邮箱输入”行为。
                if (RegRuleChecker.checkEmailFormat(email)) {
                    AuthReporter.reportAuthEmailVerificationEmailInput()
                }
                // Editing the email after a code was sent makes email differ from currentEmail,
                // which disables confirm until a new code is sent to the new address.
                updateBtnState()
            }
        })

        emailDeleteBtn.setOnClickListener {
            emailEdit.setText("")
        }

        codeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // The branch also sets codeCheck, but updateCodeCheck right after hides it again
                // unless exactly six characters are typed.
                codeDeleteBtn.visibility = if (p0 == null || p0.isEmpty()) {
                    codeCheck.visibility = View.INVISIBLE
                    View.INVISIBLE
                } else {
                    codeCheck.visibility = View.VISIBLE
                    View.VISIBLE
                }

                // Runs before updateBtnState so that a cached match, which needs no request, is
                // shown before the button state is worked out.
                updateCodeCheck()
                updateBtnState()
            }
        })

        codeDeleteBtn.setOnClickListener { codeEdit.setText("") }
        sendBtn.setOnClickListener { sendVerificationCode() }
        confirmBtn.setOnClickListener { confirmClick() }
        // The checked state is not one of updateBtnState's conditions; confirmClick reads it and
        // shows the agreement dialog when it is unchecked.
        verifyAgreeView.setOnAgreeListener { view, isChecked ->
            AuthReporter.reportAuthEmailVerificationAgreeLaw()
            updateBtnState()
        }
        verifyAgreeView.setOnContentClickListener { showNoticeDialog() }

        //权限声明特殊处理
        val content = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_content)
        val spannableString = SpannableString(content)
        // Colours the first bracketed span red, brackets included. For example, "Read [Policy]
        // now" gives 5 and 12, and the span covers 5 to 13 with the end excluded. If a bracket is
        // missing or the order is reversed, the text is left unstyled.
        val startIndex = content.indexOf("[")
        val endIndex = content.indexOf("]")
        if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
            val colorSpan = ForegroundColorSpan(Color.RED)
            spannableString.setSpan(colorSpan, startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        verifyAgreeView.setText(spannableString)
        // Closing shows the exit confirmation; the page is closed only from that dialog's cancel
        // handler.
        pageController?.setOnCloseClickListener {
            showCloseTipDialog()
            true
        }

        verifyHelp.setOnClickListener {
            AuthReporter.reportAuthEmailVerificationCodeHelp()
            CustomerWebOpener.openActionWebPage(view.context, UrlSqPlatform.CUSTOMER_SERVICE_V3)
        }
        // Wraps the help string in <u> so Html.fromHtml renders it underlined like a link.
        verifyHelp.text = Html.fromHtml("<u>${
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_code_verify_help)
        }</u>")

        AuthReporter.reportAuthEmailVerificationEmailPop()
    }

    //校验验证码并更新提示
    private fun updateCodeCheck() {
        // Only a code of exactly six characters is checked. Any other length hides the result
        // icon, tips and help, and shows the sent-code notice again.
        when (verifyCode.length) {
            6 -> {
                //输入验证码时，记一次“邮箱验证”行为。
                AuthReporter.reportAuthEmailVerificationCode()
                //当前验证码输入的和已经校验通过的验证码是否一致，一致就直接复用结果
                if (!TextUtils.isEmpty(currentVerifyCode) && verifyCode == currentVerifyCode) {
                    updateVerifyView(true)
                } else {
                    // A snapshot of the code being sent, compared again in onSuccess against
                    // whatever is typed when the answer arrives.
                    val checkedCode = verifyCode
                    // Sends the live email text, not currentEmail, along with the code and the
                    // email bind type.
                    SqLoginHttpUtil.antiAddictionVerifyCode(
                        checkedCode,
                        PlatformConstants.SafetyBind.BINDTYPE_EMAIL,
                        email,
                        object : SqHttpCallback<JSONObject?>() {
                            override fun onSuccess(data: JSONObject?) {
                                // An answer for a code the user has since changed accepts nothing.
                                if (checkedCode != verifyCode) return
                                updateVerifyView(true)
                                updateBtnState()
                            }
                            override fun onRequestError(
                                code: Int,
                                errorMsg: String?,
                                error: VolleyError
                            ) {
                                // Marks the code as rejected and shows the request's message.
                                // currentVerifyCode keeps any code accepted earlier.
                                codeCheck.isSelected = false
                                verifyTips.text = errorMsg
                                updateVerifyView(false)
                            }
                            override fun onServerError(code: Int, msg: String?) {
                                SqLogUtil.e("【ageVerification】验证验证码失败:$msg")
                                verifyTips.text = msg
                                updateVerifyView(false)
                            }
                        }
                    )
                }
                // Hidden as soon as six digits are typed, whatever the server answers.
                verifyNotice.visibility = View.GONE
            }
            else -> {
                verifyTips.visibility = View.GONE
                verifyHelp.visibility = View.GONE
                codeCheck.visibility = View.GONE
                verifyNotice.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On success it caches the typed code as currentVerifyCode, which makes later identical input
     * skip the request and lets updateBtnState see a match. Failure leaves the cache as it was.
     */
    private fun updateVerifyView(verifyCodeSuccess : Boolean) {
        if (verifyCodeSuccess) {
            currentVerifyCode = verifyCode
            codeCheck.isSelected = true
            verifyHelp.visibility = View.GONE
            //验证码未校验通过，现在校验通过了就更新验证码校验提示的状态为通过
            verifyTips.text = SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_code_verify_success)
            verifyTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#07C160")))
            verifyTips.visibility = View.VISIBLE
        } else {
            codeCheck.isSelected = false
            verifyHelp.visibility = View.VISIBLE
            verifyTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF1D1D")))
            verifyTips.visibility = View.VISIBLE
        }
    }

    //更新确认按钮的可用状态
    private fun updateBtnState() {
        confirmBtn.isEnabled = email.isNotEmpty() && verifyCode.isNotEmpty()
                && currentVerifyCode.isNotEmpty() && verifyCode == currentVerifyCode
                && currentEmail.isNotEmpty() && email == currentEmail
    }

    //发送验证码
    private fun sendVerificationCode() {
        // Double taps are filtered by the button's view id.
        if (PreventRepeatedClick.isFastDoubleClick(sendBtn.id)) {
            return
        }
        // An invalid address shows a toast and sends nothing.
        if (RegRuleChecker.checkEmailFormat(email) && email.isNotEmpty()) {
            //点击发送验证码后，记一次“邮箱验证”行为。
            AuthReporter.reportAuthEmailVerificationSendCode()
            verificationCodeManager.sendAgeVerificationCode(
                VerificationCodeBean("scene", "send_type", "send_target"),
                PlatformConstants.SafetyBind.SCENE_AGE_VERIFICATION,
                PlatformConstants.SafetyBind.BINDTYPE_EMAIL,
                email,
                object : VerificationCodeManager.VerificationCodeCallback() {
                    override fun onSuccess() {
                        val format =
                            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_notification)
                        // The format gets the masked email and an empty string as its second
                        // argument.
                        val content = String.format(
                                format,
                                RegRuleChecker.encryptedDisplay(
                                        email,
                                        PlatformConstants.SafetyBind.BINDTYPE_EMAIL
                                ), ""
                        )
                        verifyNotice.text = content
                        // Ties the code to the address it was sent to; a failed send leaves the
                        // previous currentEmail in place.
                        currentEmail = email
                        // Starts the countdown, which disables the send button from its first
                        // tick.
                        countDownUtil.start()

                        verifyNotice.visibility = View.VISIBLE
                        verifyTips.visibility = View.GONE
                        verifyHelp.visibility = View.GONE
                    }

                    override fun onFail(errorMsg: String) {
                        // Stops any running countdown and runs onFinish at once, so the send
                        // button is usable again for a retry.
                        countDownUtil.finish()
                        verifyTips.text = errorMsg
                        verifyTips.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF1D1D")))

                        verifyTips.visibility = View.VISIBLE
                        verifyHelp.visibility = View.VISIBLE
                        verifyNotice.visibility = View.GONE
                    }
                }
            )
        } else {
            ToastView.show(activity, SqResUtilEx.getStringById(R.string.str_sy37_bind_email_error_tip))
        }
    }

    /**
     * Cancels the timer so ticks stop updating sendBtn after leaving, then returns true.
     */
    override fun onBackPressed(): Boolean {
        countDownUtil.cancel()
        return true
    }

    /**
     * Declared inner so the callbacks can reach sendBtn.
     */
    private inner class CountDownUtil constructor(timeInFuture: Long) :
        CountDownTimer(timeInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds to whole seconds and subtracts one. For example, 59990 ms rounds to 60 and
            // shows "59s".
            val seconds = (millisUntilFinished.toDouble() / 1000).roundToInt() - 1
            val text = "${seconds}s"
            sendBtn.isEnabled = false
            sendBtn.text = text
        }

        /**
         * Restores the send button with the resend label, both on natural expiry and through
         * finish.
         */
        override fun onFinish() {
            sendBtn.isEnabled = true
            sendBtn.setText(R.string.str_sy37_bind_resend)
        }

        /**
         * Cancelling alone would not call onFinish, so it is called directly here to reset the
         * button at once.
         */
        fun finish() {
            cancel()
            onFinish()
        }
    }

    //展示同意法务声明的弹窗
    private fun showAgreePolicyTipDialog() {
        // A second chance to accept the policy when confirm is pressed unticked. Agreeing ticks
        // the box and submits directly, without pressing confirm again.
        Tip2Dialog.showTipDialog(
                activity,
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_title),
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_dialog_content),
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_dialog_disagree),
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_policy_dialog_agree),
                object : TipDialog.TipButtonListener() {
                    override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                        //在“同意协议”弹窗中,当玩家选择“我同意”后。记一次“年龄验证_邮箱验证_同意协议2次”行为
                        AuthReporter.reportAuthEmailVerificationPopTwo(hashMapOf("click" to 1))
                        dialogFragment?.dismissAllowingStateLoss()
                        verifyAgreeView.setChecked(true)
                        requestAgeVerification()
                    }

                    override fun onCancel(dialogFragment: DialogFragment?) {
                        //在“同意协议”弹窗中,当玩家选择“我不同意”后。记一次“年龄验证_邮箱验证_同意协议2次”行为
                        AuthReporter.reportAuthEmailVerificationPopTwo(hashMapOf("click" to 0))
                        dialogFragment?.dismissAllowingStateLoss()
                    }
                },
                DialogInterface.OnShowListener {
                    //在“同意协议”弹窗弹出时。记一次“年龄验证_邮箱验证_同意协议2次”行为
                    AuthReporter.reportAuthEmailVerificationPopTwo(hashMapOf("click" to 2))
                }
        )
    }

    //展示须告知的弹窗
    private fun showNoticeDialog() {
        // Relies on the arguments set by newInstance; `!!` throws if the fragment was created any
        // other way.
        val limitAge = arguments!!.getInt(BUNDLE_KEY_LIMIT_AGE)
        val format =
            SqResUtilEx.getStringById(R.string.str_sy37_age_verification_email_notice_dialog_content)
        // The same limit age fills all four placeholders of the notice text.
        val content = String.format(format, limitAge, limitAge, limitAge, limitAge)
        Tip2Dialog.showTipDialog(
                activity,
                content,
                "OK",
                object : TipDialog.TipButtonListener() {
                    override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                        dialogFragment?.dismissAllowingStateLoss()
                    }

                    override fun onCancel(dialogFragment: DialogFragment?) {
                        dialogFragment?.dismissAllowingStateLoss()
                    }
                }
        )
    }

    //展示关闭年龄界面的确认弹窗
    private fun showCloseTipDialog() {
        // The sure button only dismisses and keeps the user on the page. The cancel button reports
        // failure 8000 and closes it.
        Tip2Dialog.showTipDialog(
                activity,
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_tips_dialog_title),
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_content),
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_cancel),
                SqResUtilEx.getStringById(R.string.str_sy37_age_verification_exit_dialog_sure),
                object : TipDialog.TipButtonListener() {
                    override fun onSureButtonClick(dialogFragment: DialogFragment?) {
                        dialogFragment?.dismissAllowingStateLoss()
                    }

                    override fun onCancel(dialogFragment: DialogFragment?) {
                        dialogFragment?.dismissAllowingStateLoss()
                        verificationCallBack.onFailed(
                                8000,
                                ""
                        )
                        pageController?.close(true)
                    }
                }
        )
    }

    /**
     * Checks independently of the button's enabled state that the typed code equals the accepted
     * one and that a code was sent. The email match is enforced only through updateBtnState.
     */
    private fun confirmClick() {
        if (TextUtils.isEmpty(verifyCode) || verifyCode != currentVerifyCode) {
            return
        }

        if (currentEmail.isEmpty() || currentVerifyCode.isEmpty()) {
            return
        }
        AuthReporter.reportAuthEmailVerificationCompleteButton()
        // An unticked agreement routes through showAgreePolicyTipDialog, which can still submit.
        if (verifyAgreeView.isChecked) {
            requestAgeVerification()
        } else {
            showAgreePolicyTipDialog()
        }
    }

    /**
     * Submits the live email plus the birthday and country from the arguments. Under org.json,
     * putting a null value removes that key from the JSON object, so a missing argument is left
     * out.
     */
    private fun requestAgeVerification() {
        val country = arguments!!.getString(BUNDLE_KEY_COUNTRY)
        val birthday = arguments!!.getString(BUNDLE_KEY_BIRTHDAY)
        val params = JSONObject().apply {
            put("email", email)
            put("birthday", birthday)
            put("local_country_code", country)
        }
        SqLoginHttpUtil.antiAddictionSendInfo(
                params.toString(),
                object : SqHttpCallback<JSONObject>() {
                    // The callback is notified before the page closes.
                    override fun onSuccess(data: JSONObject?) {
                        verificationCallBack.onSuccess()
                        pageController?.close()
                    }

                    // Request errors pass the server's code through; server errors always use
                    // 8001. Neither closes the page, so the user can try again.
                    override fun onRequestError(code: Int, msg: String?, error: VolleyError) {
                        SqLogUtil.e("【ageVerification】验证信息请求失败:$msg")
                        verificationCallBack.onFailed(code, msg ?: "")
                    }

                    override fun onServerError(code: Int, msg: String?) {
                        SqLogUtil.e("【ageVerification】验证信息失败:$msg")
                        verificationCallBack.onFailed(8001, msg ?: "")
                    }
                }
        )
    }
}
