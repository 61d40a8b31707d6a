package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.PrefsUtil;

import org.junit.Test;

public class InitAndSessionTest extends SdkTestBase {

    @Test
    public void initFillsTheHostCacheThroughHttpDnsAndThenReadsIt() throws Exception {
        awaitTrue(() -> "127.0.0.1".equals(PrefsUtil.getString(host, ActionTypes.HOST_SDK, null)));
        Variable.getInstance().getHostParams().clear();
        CynoVel.getInstance().init(host);
        assertEquals("127.0.0.1", Variable.getInstance().getHostParams().get(ActionTypes.HOST_SDK));
    }
}
