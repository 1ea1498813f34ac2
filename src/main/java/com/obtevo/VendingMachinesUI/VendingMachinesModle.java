package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

/**
 * Reply of act=member_vend&op=user_sign: whether the member has signed the Alipay password-free
 * agreement (signed 1) and the key for opening the machine, or the Alipay signing URL when not
 * (signed 0). error is null when all went well; the envelope's login "0" means the login expired.
 */
public class VendingMachinesModle extends Response {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private int signed;//是否已签约免密支付 1是 0否
        private String sign_user_id_key;//签约用户key，开门时用
        private SchemeEntity scheme;//签约跳转地址
        private String error;//错误信息，无错时为null

        public int getSigned() {
            return signed;
        }

        public String getSign_user_id_key() {
            return sign_user_id_key;
        }

        public SchemeEntity getScheme() {
            return scheme;
        }

        public String getError() {
            return error;
        }
    }

    public static class SchemeEntity {
        private String alipay;//支付宝签约页面地址

        public String getAlipay() {
            return alipay;
        }
    }
}
