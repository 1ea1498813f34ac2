/*
 * Response subclass holding one image string, adv_position_imge, with a plain setter and getter;
 * it reads null until set.
 */
package com.obtevo.homeui.model;

import com.obtevo.network.Response;

public class MyStoreAdvModle extends Response {
    /**
     * adv_position_imge : adv_position_imge 位置为“我的小铺”banner大图
     */

    private String adv_position_imge;

    public void setAdv_position_imge(String adv_position_imge) {
        this.adv_position_imge = adv_position_imge;
    }

    public String getAdv_position_imge() {
        return adv_position_imge;
    }
}
