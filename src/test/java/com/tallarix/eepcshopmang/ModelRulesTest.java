package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.ok.api.JSON;
import androidx.ok.api.Response;

import com.tallarix.eepcshopmang.model.Address;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply envelope as the base screens read it, and the default address the takeout order picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private static ResponseBody reply(String json) {
        Response response = new Response(json);
        assertTrue(response.isJsonBody());
        return response.convert(ResponseBody.class);
    }

    @Test
    public void replyEnvelopeTellsSuccessExpiryAndKeepsDataAsText() {
        ResponseBody object = reply("{\"code\":1000,\"msg\":\"获取成功\",\"data\":{\"id\":3,\"nick\":\"小明\"}}");
        assertTrue(object.isSucceed());
        assertFalse(object.isLoginExpired());
        assertEquals("获取成功", object.getMsg());
        assertEquals("小明", JSON.toMap(object.getData()).get("nick"));
        assertEquals("[]", reply("{\"code\":1000,\"msg\":\"\",\"data\":[]}").getData());
        assertEquals("5", reply("{\"code\":1000,\"msg\":\"\",\"data\":5}").getData());
        assertEquals("/up/a.png", reply("{\"code\":1000,\"msg\":\"上传成功\",\"data\":\"\",\"filepath\":\"/up/a.png\"}").getFilepath());

        for (int code : new int[]{1006, 1080}) {
            ResponseBody expired = reply("{\"code\":" + code + ",\"msg\":\"登录已过期\",\"data\":\"\"}");
            assertFalse(expired.isSucceed());
            assertTrue(expired.isLoginExpired());
        }
        ResponseBody refused = reply("{\"code\":1001,\"msg\":\"验证码错误\",\"data\":\"\"}");
        assertFalse(refused.isSucceed());
        assertFalse(refused.isLoginExpired());
        assertFalse(new Response("<html>502</html>").isJsonBody());
    }

    @Test
    public void defaultAddressIsTheOneMarkedDef() {
        // as TakeoutOrderSubmitAty reads the address list reply
        String data = "{\"listData\":[{\"id\":\"1\",\"name\":\"张三\",\"def\":\"0\"},"
                + "{\"id\":\"2\",\"name\":\"李四\",\"def\":\"1\"},{\"id\":\"3\",\"def\":1}]}";
        NestData nestData = JSON.toObject(data, NestData.class);
        assertEquals("2", Address.getDefAddress(Address.convert(nestData.getListData())).getId());
        assertNull(Address.getDefAddress(Address.convert("[{\"id\":\"1\",\"def\":0}]")));
        assertNull(Address.getDefAddress(Address.convert("[]")));
    }
}
