/*
 * Checks every parsed response unless its request carries the SKIP tag. The Req-Id or Req_Id
 * header must equal the request's own id, and the Sign header must equal the MD5 of the decoded
 * body followed by that id and the app key. If either check fails, SqVerifyError is thrown with a
 * localized message, so the caller gets an error instead of the parsed result. Errors from the
 * network pass through unchanged.
 */
package com.cyrelia.common.net.sq;

import com.sdk.sq.net.SqVerifyError;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.NetworkResponse;
import com.sqnetwork.voly.Request;
import com.sqnetwork.voly.RequestInterceptor;
import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;
import com.sqnetwork.voly.VolleyLog;
import com.sqnetwork.voly.toolbox.HttpHeaderParser;
import com.cyrelia.common.R;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.util.SqResUtilEx;

import java.io.UnsupportedEncodingException;

/**
 * 对请求的响应结果进行全局校验
 */
public class VerifyRequestInterceptor implements RequestInterceptor {
    private static final String TAG = "【Http】";

    public enum Verify {
        NORMAL,
        /**
         * 跳过响应校验
         */
        SKIP
    }


    /**
     * Rebuilds the signature string as body text plus the response id plus the app key, hashes it
     * with MD5Util, and compares the result with the Sign header; a missing header gives null and
     * the check fails.
     */
    private boolean verifyResponse(NetworkResponse response) {
        String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
        //按响应头声明的编码解析响应体，缺省为utf-8
        String respBody;
        try {
            String charset = HttpHeaderParser.parseCharset(response.headers, "utf-8");
            respBody = new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the declared charset is not
            // supported.
            respBody = new String(response.data);
        }
        String content = respBody + getReqId(response) + appKey;
        if (VolleyLog.VERBOSE) {
            //日志中不输出appKey
            SqLogUtil.v(TAG + "签名原串为: " + respBody + getReqId(response) + "<appKey>");
        }
        String calculateSign = MD5Util.encode(content);
        // This is an exact, case-sensitive map lookup, unlike the id header search below, which
        // ignores case.
        String respSign = response.headers.get("Sign");
        boolean pass = calculateSign.equals(respSign);
        if (VolleyLog.VERBOSE && !pass) {
            SqLogUtil.e(TAG + "签名检测不通过, 实际" + respSign + ", 期望" + calculateSign);
        }
        return pass;
    }

    @Override
    public void interceptError(Request<?> request, VolleyError error) {

    }

    @Override
    public Response<?> interceptResponse(Request<?> request, NetworkResponse response, Response<?> parseResp) throws VolleyError {
        // Only SKIP bypasses the checks; a missing tag (null) or NORMAL goes through both of them.
        boolean skip = request.getTag(Verify.class) == Verify.SKIP;
        if (skip) {
            return parseResp;
        }
        String reqId = getReqId(request);
        String respId = getReqId(response);

        // A null request id fails here even when the response carries no id either.
        if (reqId == null || !reqId.equals(respId)) {
            SqLogUtil.e(TAG + "响应id校验失败, 实际" + respId + ", 期望" + reqId);
            throw new SqVerifyError(SqResUtilEx.getStringById(R.string.str_sy37_response_id_error));
        }
        if (!verifyResponse(response)) {
            throw new SqVerifyError(SqResUtilEx.getStringById(R.string.str_sy37_response_sign_error));
        }
        return parseResp;
    }

    private String getReqId(Request<?> request) {
        try {
            return request.getRequestId();
        } catch (Exception e) {
            return null;
        }
    }

    private String getReqId(NetworkResponse response) {
        if (response == null || response.headers == null) {
            return null;
        }
        // Accepts either spelling in any letter case; empty values are skipped and the first
        // non-empty match wins.
        for (String key : response.headers.keySet()) {
            if ("Req-Id".equalsIgnoreCase(key) || "Req_Id".equalsIgnoreCase(key)) {
                String reqId = response.headers.get(key);
                if (reqId != null && !reqId.isEmpty()) {
                    return reqId;
                }
            }
        }
        return null;
    }

}
