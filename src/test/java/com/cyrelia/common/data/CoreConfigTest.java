package com.cyrelia.common.data;

import static org.junit.Assert.assertEquals;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.data.bean.SqLoginStyleBean;
import com.cyrelia.common.data.parser.SqLoginStyleParser;
import com.cyrelia.platform37.Platform;
import com.cyrelia.platform37.common.SqAppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoreConfigTest {

    @Test
    public void appConfigComesFromTheShippedAsset() {
        SqAppConfig config = Platform.getInstance().getAppConfig();
        assertEquals("1001", config.gid);
        assertEquals("1", config.pid);
        assertEquals("sq_demo_refer", config.refer);
    }

    @Test
    public void loginStylesKeepConfigOrderSkipUnknownAndSurviveAConfigWithoutThem() throws Exception {
        SqLoginStyleParser.parse(new JSONObject("{\"login_style\":[\"account\",\"facebook\",{\"name\":\"guest\"}]}"));
        assertEquals(Arrays.asList(LoginType.ACCOUNT, LoginType.GUEST), SqLoginStyleBean.getLoginTypeList());

        SqLoginStyleParser.parse(new JSONObject("{}"));
        assertEquals(Arrays.asList(LoginType.ACCOUNT, LoginType.GUEST), SqLoginStyleBean.getLoginTypeList());
    }
}
